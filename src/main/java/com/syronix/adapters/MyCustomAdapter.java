/*
 * Lists the user's custom requests, each row showing a category label from the request's type
 * code, a species name and a creation time, with rows recycled through a ViewHolder stored in the
 * view tag.
 */
package com.syronix.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronix.models.Custom;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * 我的定制页面
 */
public class MyCustomAdapter extends BaseAdapter {

	private Context context;
	private Resources res;
	
	private List<Custom> mList;
	public MyCustomAdapter (Context context, List<Custom> list)
	{
		super();
		
		this.context = context;
		this.mList = list;
	}
	
	
	@Override
	public int getCount() {
		
		return (mList!=null?mList.size():0);
	}

	@Override
	public Object getItem(int position) {
		
		return (mList!=null&&mList.get(position)!=null?mList.get(position):null);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// getCount returns 0 for a null mList, so no row is requested then and mList is non-null
		// here.
		Custom data = mList.get(position);
		
		if (null==convertView)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.cell_my_custom, parent, false);
			
			holder = new ViewHolder();
			holder.columnTxt = (TextView) convertView.findViewById(R.id.txtv_custom_column);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.txtv_custom_name);
			holder.dateTxt = (TextView) convertView.findViewById(R.id.txtv_custom_date);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.columnTxt.setText(getRealType(data.getType()));
		holder.nameTxt.setText(data.getSpeciesName());
		holder.dateTxt.setText(data.getCreateTime());
		
		return convertView;
	}
	
	/**
	 * Maps the numeric type from Custom to its short column label; codes 1 to 6 each have their
	 * own label and any other code falls back to the label for 1.
	 */
	private String getRealType(int type)
	{
//		1：请问我适合种什么？
//		2：请问怎么样种出优质产品？
//		3：请问怎么样提高产量？
//		4：请问如何控制成本？
//		5：请问如何抗冻害？
//		6：请问如何抗病虫害？
		String res = "";
		switch(type)
		{
		case 1:res="怎么种";break;
		case 2:res="好品质";break;
		case 3:res="高产量";break;
		case 4:res="低成本";break;
		case 5:res="抗冻害";break;
		case 6:res="抗病虫害";break;
		default:res="怎么种";break;
		}
		return res;
	}
	
	
	/**
	 * Holds the row's three text views so a recycled row is rebound without lookups.
	 */
	class ViewHolder{
		TextView columnTxt;
		
		TextView nameTxt;
		
		TextView dateTxt;
		
	}

}
