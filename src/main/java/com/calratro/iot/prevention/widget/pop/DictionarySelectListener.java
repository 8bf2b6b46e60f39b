/*
 * Receives the entry chosen in ThreeLinkagePopupView; null means the top-level unrestricted row
 * was picked.
 */
package com.calratro.iot.prevention.widget.pop;

import com.calratro.iot.prevention.vo.DictionaryDataVO;

public interface DictionarySelectListener {
    public void onSelected(DictionaryDataVO dictionaryDataVO);
}
