/*
 * Wraps a styled Dialog that shows a loading view and a message and cannot be cancelled. The
 * constructor builds everything, show displays it, setLoaddingContent replaces the text, and close
 * dismisses it.
 */
package com.jaldebex.huiranyun.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldebex.huiranyun.R;

public class ReadLoadingDialog {
    Dialog mLoadingDialog;
    TextView loadingText;
    LVCircularRing mLoadingView;

    public ReadLoadingDialog(Context context, String text) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.read_loading_dialog_view, null);//得到加载view

        // The inner dialog_view layout, not the inflated root, becomes the dialog's content.
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.dialog_view);//加载布局

        mLoadingView = (LVCircularRing) view.findViewById(R.id.lv_circularring);

        // 提示文字

        loadingText = (TextView) view.findViewById(R.id.loading_text);

        // 加载提示文本

        loadingText.setText(text);

        // 创建自定义样式dialog

        mLoadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        mLoadingDialog.setCancelable(false);// 不可以用“返回键”取消

        // Both dimensions fill the parent, so the layout spans the dialog's window.
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));//设置布局

    }

    /**
     * Changes the same TextView that the constructor filled, so the new text also appears while
     * the dialog is showing.
     */
    public void setLoaddingContent(String conent) {
        loadingText.setText(conent);
    }

    public void show() {
        mLoadingDialog.show();
    }

    public void close() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }
}
