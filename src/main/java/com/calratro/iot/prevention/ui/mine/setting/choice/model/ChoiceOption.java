/*
 * Holds one selectable option's display text and whether it is checked. The one-argument
 * constructor leaves checked at false.
 */
package com.calratro.iot.prevention.ui.mine.setting.choice.model;

public class ChoiceOption {
	private String text;
	private boolean checked;
	
	public ChoiceOption(String text){
		this.text = text;
	}
	
	public ChoiceOption(String text,boolean checked){
		this.text = text;
		this.checked = checked;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
