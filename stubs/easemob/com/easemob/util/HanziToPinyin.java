package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Stand-in for the hosted chat service's SDK: splits a text into tokens, one per Chinese character
 * with its pinyin (upper case, no tones; the first reading from pinyin4j) as target, and one per
 * run of other characters with the characters themselves as target.
 */
public class HanziToPinyin {
	public static class Token {
		public String target;

		Token(String target) {
			this.target = target;
		}
	}

	private static final HanziToPinyin instance = new HanziToPinyin();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private HanziToPinyin() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder other = new StringBuilder();
		for (char c : input.toCharArray()) {
			String[] pinyin;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				pinyin = null;
			}
			if (pinyin == null || pinyin.length == 0) {
				other.append(c);
				continue;
			}
			if (other.length() > 0) {
				tokens.add(new Token(other.toString()));
				other.setLength(0);
			}
			tokens.add(new Token(pinyin[0]));
		}
		if (other.length() > 0) {
			tokens.add(new Token(other.toString()));
		}
		return tokens;
	}
}
