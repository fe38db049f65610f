package com.gardetor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gardetor.model.ExamItem;

class DecadeGridSelectListener implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener{
	final ExamQuestionAdapter adapter;
	@Override
	public void onItemClick(AdapterView parentView, View itemView, int itemPosition, long itemId) {
		onItemSelected(parentView, itemView, itemPosition, itemId);
	}

	@Override
	public void onItemSelected(AdapterView parentView, View itemView, int itemPosition, long itemId) {
		// Records only while the decade grid has a checked cell. The value is decade position
		// times 10 plus unit position, so 3 and 7 give "37". In every other case only answer is
		// cleared, and the entry already in answers is kept.
		if(decadeGridView.getCheckedItemPosition() != AdapterView.INVALID_POSITION){
			adapter.answer = String.valueOf(decadeGridView.getCheckedItemPosition() * 10 
					+ unitGridView.getCheckedItemPosition());
			adapter.answers.put(String.valueOf(position), ((ExamItem)adapter.items.get(position)).examId
					+ "[-]" + adapter.answer);
		}else{
			adapter.answer = "";
		}
	}

	@Override
	public void onNothingSelected(AdapterView parentView) {
		adapter.answer = "";
	}
	
	private final GridView decadeGridView;
	private final GridView unitGridView;
	private final int position;
	
	DecadeGridSelectListener( ExamQuestionAdapter adapter, GridView decadeGridView, GridView unitGridView, int position)
    {
        super();
        this.adapter = adapter;
        this.decadeGridView = decadeGridView;
        this.unitGridView = unitGridView;
        this.position = position;
    }
}
