package com.calratro.iot.prevention.util.jpinyin;

/**
 * How PinyinConverter writes each syllable.
 */
public enum PinyinFormat {

    /** Plain letters, e.g. "zhong". */
    WITHOUT_TONE(com.github.stuxuhai.jpinyin.PinyinFormat.WITHOUT_TONE);

    final com.github.stuxuhai.jpinyin.PinyinFormat libraryFormat;

    PinyinFormat(com.github.stuxuhai.jpinyin.PinyinFormat libraryFormat) {
        this.libraryFormat = libraryFormat;
    }
}
