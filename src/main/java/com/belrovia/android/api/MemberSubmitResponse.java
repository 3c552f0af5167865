/*
 * Reply to sending an order's members; adds nothing to BaseResult.
 */
package com.belrovia.android.api;

public final class MemberSubmitResponse extends BaseResult {
}
