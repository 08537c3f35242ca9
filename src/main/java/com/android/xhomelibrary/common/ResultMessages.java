/*
 * Maps a backend result code to display text using two string arrays, result_code and result_msg,
 * that are matched by index.
 */
package com.android.xhomelibrary.common;

import android.content.Context;

import com.android.xhomelibrary.R;

public class ResultMessages {
	//根据result_code结果的值来获取相应的msg,result_code存储相应的code与后台一致
	public static String getMessage(Context context ,String code){
		int index = ResultMessages.findCodeIndex(context, code);
		String[] messages = context.getResources().getStringArray(R.array.result_msg);
		// An unknown code gives "". The message array must list entries in the same order as the
		// codes, at least as long.
		return index==-1?"":messages[index];
	}
	
	private static int findCodeIndex(Context context ,String code){
		int index = -1;
		String[] codes = context.getResources().getStringArray(R.array.result_code);
		for(int i=0;i<codes.length;i++){
			if(codes[i].equals(code)){
				index = i;
				break;
			}
		}
		
		return index;
	}
}
