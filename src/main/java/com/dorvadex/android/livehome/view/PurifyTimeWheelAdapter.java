package com.dorvadex.android.livehome.view;

public interface PurifyTimeWheelAdapter {
	
	int getItemsCount();	// 滚轮内部信息数量
	String getItem(int i);	// 列出滚轮内部信息 i=0表示 第1条 i=1表示 第2条
	int getMaximumLength();	// 最大长度
}
