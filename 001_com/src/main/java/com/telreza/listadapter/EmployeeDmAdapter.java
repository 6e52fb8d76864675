/*
 * Shows one row per broker with a name and three counts in four columns of equal fixed width. Each
 * row has an alternating background. Rows are reused through ViewHolder. Widths are applied only
 * when a row is inflated, while the text and background are set on every bind.
 */
package com.telreza.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telreza.fxb.R;

import java.util.ArrayList;

/**
 * 经纪人代脂盘点列表适配器
 *
 */
public class EmployeeDmAdapter extends BaseAdapter {
    
    private Context mContext;
    private LayoutInflater mInflater;
    
    /** 员工代脂盘点对象列表 */
    private ArrayList<EmployeeDmEntity> mEmployeeDmEntityList;
    
    /** 每列宽度 */
    private int mCellWidth;
    
    public EmployeeDmAdapter(Context context, ArrayList<EmployeeDmEntity> employeeDmEntityList,
            LayoutInflater inflater, int cellWidth) {
        mContext = context;
        mInflater = inflater;
        mEmployeeDmEntityList = employeeDmEntityList;
        mCellWidth = cellWidth;
    }

    @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	 	EmployeeDmEntity entity = mEmployeeDmEntityList.get(position);
	 	ViewHolder viewHolder;
	    if (convertView == null) {
	        convertView = mInflater.inflate(R.layout.list_item_employee_dm, null, false);
	        viewHolder = new ViewHolder();
	        initView(position, convertView, viewHolder);
	        // Widths are set only at inflation, because a recycled row keeps the widths it already
	        // has.
	        initStyle(position, convertView, viewHolder);
	        convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

	    // The id is reset to the current position, since a recycled view carries its previous
	    // row's id.
	    convertView.setId(position);
	    // Stripes by position: even rows white, odd rows grey, e.g. 0 white, 1 grey, 2 white. This
	    // is set on every bind so a recycled row drops its old colour.
	    convertView.setBackgroundColor(mContext.getResources().getColor((position % 2 == 0) ? R.color.white : R.color.table_row_grey));
	    setInfo(position, entity, viewHolder);  
	     
	    return convertView;
	}
    
    /**
     * <p>按需设置布局中的组件</p>
     * 
     */
    private void initView(int position, View convertView, ViewHolder viewHolder) {
        viewHolder.brkNameView = (TextView) convertView.findViewById(R.id.column1);
        viewHolder.pfCountView = (TextView) convertView.findViewById(R.id.column2);
        viewHolder.ydCountView = (TextView) convertView.findViewById(R.id.column3);
        viewHolder.dhCountView = (TextView) convertView.findViewById(R.id.column4);
    }

    /**
     * 按需设置布局中组件样式
     * 
     */
    private void initStyle(int position, View convertView, ViewHolder viewHolder) {
        viewHolder.brkNameView.setWidth(mCellWidth);
        viewHolder.pfCountView.setWidth(mCellWidth);
        viewHolder.ydCountView.setWidth(mCellWidth);
        viewHolder.dhCountView.setWidth(mCellWidth);
    }
    
    /**
     * <p>设置组件的信息</p>
     * 
     */
    private void setInfo(int position, EmployeeDmEntity entity, final ViewHolder viewHolder){
        viewHolder.brkNameView.setText(entity.brkName);
        viewHolder.pfCountView.setText(entity.pfCount);
        viewHolder.ydCountView.setText(entity.ydCount);
        viewHolder.dhCountView.setText(entity.dhCount);
    }
    
    @Override
    public int getCount() {
        return mEmployeeDmEntityList.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns null past the end. A negative index still throws from ArrayList.
        return (index >= getCount()) ? null : mEmployeeDmEntityList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position itself serves as the item id.
        return index;
    }

    class ViewHolder {
        /** 经纪人 */
        TextView brkNameView;
        
        /** 派发代脂点数 */
        TextView pfCountView;
        
        /** 已盘点代脂点数 */
        TextView ydCountView;

        /** 代脂盘到点数 */
        TextView dhCountView;
    }
}
