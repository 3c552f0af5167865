package com.belrovia.android.swipecards;

import android.os.Message;

/*package*/ final class CounterTimer implements Runnable {
    final CardContainer container;
    CounterTimer(CardContainer inst) {
        container = inst;
    }
    /**
     * Posts message 1 every second until interrupted and swallows other exceptions, so the loop keeps running. The handler
     * was created on the container's thread, so handleMessage runs there.
     */
    @Override public final void run() {
        while(true) {
            try {
                Thread.sleep(1000); // 一秒钟

                Message message = new Message();
                message.what = 1;
                container.counterHandler.sendMessage(message);
            }catch (InterruptedException e) {
                return;
            }catch (Exception ignored) {}
        }
    }
}
