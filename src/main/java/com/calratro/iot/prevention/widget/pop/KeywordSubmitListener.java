/*
 * Receives the popup outcome: apply true with the trimmed input on submit, and false with null on
 * cancel.
 */
package com.calratro.iot.prevention.widget.pop;

public interface KeywordSubmitListener {
    public void onSubmit(boolean apply,String keyword);
}
