/*
 * Shows a list of strings in a dialog, reports the tapped row's position to a listener, then
 * dismisses itself. The first constructor stores the list, listener and context. onCreate inflates
 * the layout and attaches the inner adapter only when the list is non-null. Both the list's
 * item-click handler and each row's own click handler pass the position to the listener and then
 * dismiss.
 */
package com.jaldebex.huiranyun.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldebex.huiranyun.R;

import java.util.List;

/**
 * 通用列表dialog
 *
 */
public class ListDialog extends Dialog{
    /**
     * Receives the zero-based index of the chosen row within the list given to the constructor.
     */
    public interface SelectItemListener{
        void selectItem(int pos);
    }
    private Context mContext;
    private SelectItemListener selectItemListener;
    private ListView listView;
    private List<String> dataList;
    /**
     * This is the only constructor that sets the list, the listener and the context the adapter
     * inflates rows with.
     */
    public ListDialog(Context context, List<String> dataList, SelectItemListener selectItemListener) {
        super(context);
        this.dataList=dataList;
        this.selectItemListener=selectItemListener;
        mContext=context;
    }

    /**
     * Leaves the list, listener and context null, so onCreate attaches no adapter and the dialog
     * shows no rows.
     */
    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        listView=(ListView)findViewById(R.id.list);
        // With a null list no adapter is set, but the click listener below is still installed.
        if(dataList!=null){
            DataAdapter adapter=new DataAdapter();
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null listener is allowed; the dialog still closes.
                if(selectItemListener!=null)
                    selectItemListener.selectItem(position);
                dismiss();
            }
        });
    }

    public class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return dataList==null?0:dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the string at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and the passed convertView is overwritten.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item,null);
            TextView view=(TextView)convertView.findViewById(R.id.text);
            view.setText(dataList.get(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectItemListener!=null)
                        selectItemListener.selectItem(position);
                    dismiss();
                }
            });
            return convertView;
        }
    }
}
