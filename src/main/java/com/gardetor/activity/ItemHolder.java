/*
 * Pairs a string with its index, for the ask activity.
 */
package com.gardetor.activity;

//holder类，储存字符串和其下标
class ItemHolder {
	
	final AnswerAskActivity activity;
	
	public String text;

	public int index;
	
	ItemHolder(AnswerAskActivity activity) {
		
		this.activity = activity;
	}
}
