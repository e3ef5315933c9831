/*
 * Binds a list of device parameter rows, each laid out by its type, and turns their button taps
 * into Bluetooth commands sent through MyApplication.instance.mBlueDevice. A read tap calls
 * setReadList, whose reply callback writes into the row's value1 and value2. A set tap checks the
 * row's typed values and calls setDataList, and toggle and calibration taps call setOpenOrClose or
 * setYlcgqlw. Taps that send a command show the shared loading dialog and start a countdown in
 * mHandler; about two seconds later it shows a toast chosen by toastType, closes the dialog and,
 * for reads, refreshes the row at currentPosition. Row titles, compared as fixed strings, decide
 * which command is sent and which fields are checked, and text watchers copy typed edits back into
 * each row's DeviceEntity.
 */
package com.jaldebex.huiranyun.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.MyApplication;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.activity.HZBlueProtocal;
import com.jaldebex.huiranyun.entity.DeviceEntity;
import com.jaldebex.huiranyun.view.dialog.NewTimePickerDialog;
import com.jaldebex.huiranyun.view.dialog.TimePicker;
import com.jaldebex.huiranyun.widget.ReadLoadingDialog;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class DeviceInfoAdapter extends BaseMultiItemQuickAdapter<DeviceEntity, BaseViewHolder> {
    /**
     * Shared by every adapter instance. It is cleared at the start of each read, then filled by
     * the reply callbacks of reads and of several set and toggle commands, so it holds whatever
     * replies arrived since the last read tap.
     */
    public static List<String> readList = new ArrayList<>();

    /**
     * Picks the toast shown when the countdown ends: 1 read, 2 set or calibrate, 3 open, 4 close;
     * any other value shows an empty toast. Only value 1 makes the end of the countdown refresh
     * the row at currentPosition.
     */
    public int toastType=1;
    /**
     * Ticks left in the current countdown; it starts at 2 and is put back to 2 when a countdown
     * ends.
     */
    private int timeCount = 2;

    /**
     * Runs the countdown on the looper of the thread that built the adapter. Message 1 lowers
     * timeCount and, one second later, sends 1 again while ticks remain, or 0 once none do.
     * Message 0 ends it. Trace from 2: message 1 makes it 1; after 1s message 1 makes it 0; after
     * another 1s message 0 shows the toast. The dialog therefore stays about two seconds.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                timeCount--;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (timeCount > 0) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }, 1000);
            } else {
                // The message is chosen from toastType alone; the reply lists are not looked at
                // here.
                ToastUtils.showLong(toastType == 1 ? "读取成功!" :
                        (toastType == 2 ? "设置成功!" :
                                (toastType == 3 ? "打开成功!" :
                                        (toastType == 4 ? "关闭成功!" : ""))));

                // Restores the start value so the next tap gets a full two-tick countdown.
                timeCount = 2;
                dialog.close();
                // For reads, rebinds the tapped row so convert shows the value1 and value2 that
                // the read callback stored, provided the reply came in before this point.
                if (toastType == 1) {
                    readData(currentPosition);
                }
            }
        }
    };
    /**
     * Holds the values the last accepted set tap took from its row: value3 and value4 for type 1
     * rows, value2 for type 2 rows, and nothing for other types.
     */
    public List<String> setList = new ArrayList<>();
    /**
     * Position of the row whose button was tapped last; the end of the countdown refreshes it
     * after a read.
     */
    public int currentPosition = 0;

    /**
     * One dialog serves all rows; each tap replaces its text through setLoaddingContent before
     * showing it.
     */
    private ReadLoadingDialog dialog;

    /**
     * Registers one layout per entity type, so the base adapter inflates the matching layout for
     * each item. The dialog is built once here with a default reading message.
     */
    public DeviceInfoAdapter(List<DeviceEntity> data, Context context) {
        super(data);
        dialog = new ReadLoadingDialog(context, "数据读取中...");
        addItemType(DeviceEntity.TYPE_ONE, R.layout.device_info_item_one);
        addItemType(DeviceEntity.TYPE_TWO, R.layout.device_info_item_two);
        addItemType(DeviceEntity.TYPE_THREE, R.layout.device_info_item_three);
        addItemType(DeviceEntity.TYPE_FOUR, R.layout.device_info_item_four);
        addItemType(DeviceEntity.TYPE_FIVE, R.layout.device_info_item_five);
        addItemType(DeviceEntity.TYPE_SIX, R.layout.device_info_item_six);
    }

    /**
     * Fills one row's views from its entity, choosing the fields by item type; TYPE_THREE and
     * TYPE_FOUR rows show only label1. For TYPE_ONE the title then adjusts the editors, since
     * several parameters share that layout.
     */
    @Override
    protected void convert(BaseViewHolder helper, DeviceEntity item) {

        switch (item.type) {
            case DeviceEntity.TYPE_ONE:
                // A recycled row may have shown the wake-time row: undo its changes first.
                helper.getView(R.id.tv_value3).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_value33).setVisibility(View.GONE);
                ((EditText) helper.getView(R.id.tv_value4)).setInputType(InputType.TYPE_CLASS_TEXT);
                ((EditText) helper.getView(R.id.tv_value4)).setFilters(new InputFilter[0]);
                // Both tv_value3 and tv_value33 get value3; the title checks below decide which of
                // the two is visible.
                helper.setText(R.id.tv_label1, item.label1)
                        .setText(R.id.tv_label2, item.label2)
                        .setText(R.id.tv_label3, item.label3)
                        .setText(R.id.tv_label4, item.label4)
                        .setText(R.id.tv_value1, item.value1)
                        .setText(R.id.tv_value2, item.value2)
                        .setText(R.id.tv_value3, item.value3)
                        .setText(R.id.tv_value33, item.value3)
                        .setText(R.id.tv_value4, item.value4)
                        .setText(R.id.tv_title, item.title);
                // The wake-time row shows value3 in tv_value33, whose tap opens a time picker. It
                // also limits the duration in tv_value4 to at most two digits.
                if (item.title.equals("设备自醒时间")) {
                    helper.getView(R.id.tv_value3).setVisibility(View.GONE);
                    helper.getView(R.id.tv_value33).setVisibility(View.VISIBLE);
                    ((EditText) helper.getView(R.id.tv_value4)).setInputType(InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] filters = {new InputFilter.LengthFilter(2)};
                    ((EditText) helper.getView(R.id.tv_value4)).setFilters(filters);
                }
                // The device ID editor accepts at most 8 characters; setDataList pads shorter IDs
                // on the right up to 8.
                if (item.title.equals("设备ID")) {
                    InputFilter[] filters = {new InputFilter.LengthFilter(8)};
                    ((EditText) helper.getView(R.id.tv_value2)).setFilters(filters);
                }
                // In the IP row tv_value4 holds the port, so it takes digits only.
                if (item.title.equals("IP地址")) {
                    ((EditText) helper.getView(R.id.tv_value4)).setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
            case DeviceEntity.TYPE_TWO:
                helper.setText(R.id.tv_label1, item.label1)
                        .setText(R.id.tv_label2, item.label2)
                        .setText(R.id.tv_value1, item.value1)
                        .setText(R.id.tv_value2, item.value2)
                        .setText(R.id.tv_title, item.title);
                break;
            case DeviceEntity.TYPE_THREE:

                helper.setText(R.id.tv_label1, item.label1);
                break;
            case DeviceEntity.TYPE_FOUR:
                helper.setText(R.id.tv_label1, item.label1);
                break;
            case DeviceEntity.TYPE_FIVE:
                helper.setText(R.id.tv_label1, item.label1)
                        .setText(R.id.tv_label2, item.label2)
                        .setText(R.id.tv_value1, item.value1)
                        .setText(R.id.tv_value2, item.value2)
                        .setText(R.id.tv_title, item.title);
                break;
            case DeviceEntity.TYPE_SIX:
                helper.setText(R.id.tv_label1, item.label1)
                        .setText(R.id.tv_value1, item.value1);
                break;

        }

    }

    /**
     * Calls the base bind first so convert has already filled the views, then attaches click
     * listeners and text watchers. The listeners capture this bind's position, type and entity.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        int type = mData.get(position).type;
        DeviceEntity entity = mData.get(position);
        // btn_1 is used without a null check, so every layout bound here must contain it. btn_2
        // and tv_value33 may be missing from a layout, and their listeners are skipped then.
        View view_btn_1 = holder.getView(R.id.btn_1);
        View view_btn_2 = holder.getView(R.id.btn_2);
        View view_value_33 = holder.getView(R.id.tv_value33);
        if (view_value_33 != null){

            view_value_33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens at the current hour, minute and second.
                    Calendar cal = Calendar.getInstance();
                    NewTimePickerDialog newTimePickerDialog = new NewTimePickerDialog(mContext,

                            new NewTimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {

                                    // Stores the pick as zero-padded HH:mm:ss; for example 7, 5, 9
                                    // becomes "07:05:09". setDataList later splits this on colons
                                    // into three parts, and rebinding the row lets convert copy it
                                    // into tv_value33.
                                    mData.get(position).value3  =   String.format("%02d",hourOfDay) + ":" + String.format("%02d",minute) + ":" + String.format("%02d",second);
                                    notifyItemChanged(position);
                                }
                            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), true);
                    newTimePickerDialog.show();

                }
            });
        }




        view_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recorded before sending so the end of the countdown refreshes this row.
                currentPosition = position;
                // Type 3 rows run the pressure-sensor zero calibration and type 4 rows open the
                // switch named by their title. Every other type reads the parameter named by its
                // title.
                if (type == 3) {
                    //校正
                    toastType=2;
                    dialog.setLoaddingContent(entity.label1 + "...");
                    setYlcgqlw();
                } else if (type == 4) {
                    //打开
                    toastType=3;
                    // The loading text names the switch from label1, while the command itself is
                    // picked from title.
                    dialog.setLoaddingContent(entity.label1 + "打开中...");
                    setOpenOrClose(mData.get(position).title, "1");
                } else {
                    //读取
                    setReadList(position);
                    toastType=1;
                    dialog.setLoaddingContent(entity.title + "读取中...");
                }
                // The command has already been handed to the device by now; this starts the
                // two-tick countdown that closes the dialog.
                mHandler.sendEmptyMessage(1);
                dialog.show();
            }
        });
        if (view_btn_2 != null) {
            view_btn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosition = position;
                    // Type 4 rows close their switch. Every other row first checks the fields its
                    // title needs, and sends a set command only if they pass.
                    if (type == 4) {
                        //关闭
                        toastType=4;
                        dialog.setLoaddingContent(entity.label1 + "关闭中...");
                        setOpenOrClose(mData.get(position).title, "0");
                    } else {
                        //设置

                        String title = entity.title;
                        // Stays false while a required field is empty or the IP is malformed. In
                        // that case no dialog or countdown starts and only the prompt toast shows.
                        boolean flag = false;
                        if ("设备自醒时间".equals(title)) {
                            ToastUtils.showLong(mData.get(position).value3 + "--");
                            // value3 comes from the time picker and value4, the duration, comes
                            // from the row's editor through its watcher.
                            if (mData.get(position).value3.length() == 0) {
                                ToastUtils.showLong("请选择时间!");
                            } else if (mData.get(position).value4.length() == 0) {
                                ToastUtils.showLong("请输入时长!");
                            } else {
                                flag = true;
                            }
                        } else if ("设备ID".equals(title)) {
                            if (mData.get(position).value2.length() == 0) {
                                ToastUtils.showLong("请输入设备ID!");
                            } else {

                                flag = true;
                            }

                        } else if ("IP地址".equals(title)) {
                            // The IP row keeps the address in value3 and the port in value4.
                            if (mData.get(position).value3.length() == 0) {
                                ToastUtils.showLong("请输入IP!");
                            } else if (mData.get(position).value4.length() == 0) {
                                ToastUtils.showLong("请输入端口!");
                            } else if (mData.get(position).value3.matches("^((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)$") == false) { //判断点分十进制
                                ToastUtils.showLong("请输入正确的ip地址!==="+mData.get(position).value3);
                            } else {
                                flag = true;
                            }
                        } else if ("采集频率和上报频率".equals(title)) {
                            if (mData.get(position).value3.length() == 0) {
                                ToastUtils.showLong("请输入采集频率!");
                            } else if (mData.get(position).value4.length() == 0) {
                                ToastUtils.showLong("请输入上报频率!");
                            } else {
                                flag = true;
                            }
                        } else if ("进口压力传感器阈值".equals(title)) {
                            if (mData.get(position).value3.length() == 0) {
                                ToastUtils.showLong("请输入欠压阈值!");
                            } else if (mData.get(position).value4.length() == 0) {
                                ToastUtils.showLong("请输入过呀阈值!");
                            } else {
                                flag = true;
                            }
                        } else if ("出口压力传感器阈值".equals(title)) {
                            if (mData.get(position).value3.length() == 0) {
                                ToastUtils.showLong("请输入欠压阈值!");
                            } else if (mData.get(position).value4.length() == 0) {
                                ToastUtils.showLong("请输入过呀阈值!");
                            } else {
                                flag = true;
                            }
                        } else if ("泄露传感器阈值".equals(title)) {
                            // Threshold rows with a single input keep it in value2.
                            if (mData.get(position).value2.length() == 0) {
                                ToastUtils.showLong("请输入泄露传感器阈值!");
                            } else {
                                flag = true;
                            }
                        } else if ("三轴传感器阈值".equals(title)) {
                            if (mData.get(position).value2.length() == 0) {
                                ToastUtils.showLong("请输入三轴传感器阈值!");
                            } else {
                                flag = true;
                            }
                        } else {
                            // Titles with no check here go straight on; setDataList sends nothing
                            // for titles it has no branch for.
                            flag = true;
                        }

                        if (flag) {
                            toastType=2;
                            dialog.setLoaddingContent(entity.title + "设置中...");
                            setList.clear();
                            // Type 1 rows carry two inputs in value3 and value4, and type 2 rows
                            // carry one in value2.
                            if (type == 1) {
                                setList.add(entity.value3);
                                setList.add(entity.value4);
                            } else if (type == 2) {
                                setList.add(entity.value2);
                            }
                            // setDataList repeats these emptiness checks before it builds the
                            // command's argument list.
                            setDataList(position);
                            mHandler.sendEmptyMessage(1);
                            dialog.show();
                        }
                    }
                }
            });
        }

        // Type 1 rows copy their two editors into value3 and value4 as the user types. This way a
        // set tap reads the current text from the entity, not from the views.
        if (type == 1) {
            EditText edit1 = (EditText) holder.getView(R.id.tv_value3);
            EditText edit2 = (EditText) holder.getView(R.id.tv_value4);
            edit1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A recycled row keeps the watchers of its earlier binds: the text goes to the
                    // entity the row shows now.
                    mData.get(holder.getAdapterPosition()).value3 = editable.toString().trim();
                }
            });
            edit2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The text is trimmed, so an input of only spaces counts as empty for the
                    // length checks.
                    mData.get(holder.getAdapterPosition()).value4 = editable.toString().trim();
                }
            });

        }

        // Type 2 rows mirror their single editor into value2 the same way.
        if (type == 2) {
            EditText edit2 = (EditText) holder.getView(R.id.tv_value2);
            edit2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mData.get(holder.getAdapterPosition()).value2 = editable.toString().trim();
                }
            });
        }

    }

    /**
     * 根据参数设置读取列表
     */
    public void setReadList(int pos) {
        // Sends the read command that matches the row's title with an empty argument list. Its
        // callback copies the reply into value1 and value2 of the row at pos, which the row shows
        // once it is rebound. A title with no branch sends nothing.
        String title = mData.get(pos).title;
        // Cleared before sending so replies from earlier commands are dropped.
        readList.clear();
        ArrayList<String> list = new ArrayList<>();
        if ("设备自醒时间".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceAwakeningTime(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {

                    Log.e("读取数据","----------"+new Gson().toJson(list));
                    readList.addAll(list);
                    // Joins the first three reply parts with no separator; for example "08", "30",
                    // "00" gives "083000". The fourth element goes to value2, so this reply needs
                    // four elements.
                    mData.get(pos).value1 = list.get(0) + list.get(1) + list.get(2);
                    mData.get(pos).value2 = list.get(3);
                }
            });
        } else if ("设备ID".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceId(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    // Only value1 takes the reply; value2 keeps whatever it held before.
                    mData.get(pos).value1 = list.get(0);

                }
            });
        } else if ("IP地址".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceIpAndPort(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    // The four address parts are joined with dots, for example
                    // "192","168","1","10" becomes "192.168.1.10". The port is element 4, so the
                    // reply needs five elements.
                    mData.get(pos).value1 = list.get(0) + "." + list.get(1) + "." + list.get(2) + "." + list.get(3);
                    mData.get(pos).value2 = list.get(4);
                }
            });
        } else if ("采集频率和上报频率".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceCollectAndUpFrequency(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    // Two-value replies put element 0 in value1 and element 1 in value2, so they
                    // need at least two elements. The same holds for each two-value read below.
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("进口压力传感器阈值".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceInPressRatio(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);

                }
            });
        } else if ("出口压力传感器阈值".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceOutPressRatio(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("泄露传感器阈值".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceLeakageRatio(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    // One-value replies set only value1 from element 0, leaving value2 as it was.
                    mData.get(pos).value1 = list.get(0);

                }
            });
        } else if ("三轴传感器阈值".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceThreeAxisRatio(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                }
            });
        } else if ("读取压力传感器零点偏移".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDevicePressSensorZoroOffset(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("读取电池电压".equals(title)) {
            // The battery voltage, IMEI and ICCID reads each fill value1 from element 0 alone.
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceBatteryVoltage(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                }
            });
        } else if ("读取设备IMEI".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceIMEI(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                }
            });
        } else if ("读取设备ICCID".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceICCID(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                }
            });
        } else if ("读取进口压力传感器绝对压力和相对压力值".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceInPressSensorPressValue(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("读取出口压力传感器绝对压力和相对压力值".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceOutPressSensorPressValue(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("读取进出口压力传感器温度".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceInOutPressSensorTemptureValue(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("读取参考压力传感器绝对压力和温度".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDevicePressSensorPressTempValue(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("读取甲烷传感器数据".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceAlkaneSensor(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("读取流量计标况流量和标况温度".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceFlewTemp(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("读取流量计工况流量和工况温度".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceWorkTemp(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("读取设备异常状态和信号强度".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceExceptionAndSignal(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        } else if ("读取设备地理位置".equals(title)) {
            // The location read fills value1 and value2 from the first two reply elements, like
            // the other two-value reads.
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.ReadDeviceLocation(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                    mData.get(pos).value1 = list.get(0);
                    mData.get(pos).value2 = list.get(1);
                }
            });
        }

    }


    /**
     * 根据参数设置修改记录
     */

    public void setDataList(int pos) {
        // Checks the fields the row's title needs; on a missing value it toasts a prompt and sends
        // nothing. Otherwise it builds the argument list in the order the command takes and sends
        // the matching set command. A title with no branch sends nothing.
        String title = mData.get(pos).title;
        List<String> list = new ArrayList<>();
        if ("设备自醒时间".equals(title)) {
            if (mData.get(pos).value3.length() == 0) {
                ToastUtils.showLong("请选择时间!");
            } else if (mData.get(pos).value4.length() == 0) {
                ToastUtils.showLong("请输入时长!");
            } else {
                // value3 must have three colon-separated parts from the picker: "07:05:09" gives
                // "07", "05", "09", and the duration from value4 follows them.
                String[] strs = mData.get(pos).value3.split(":");
                list.add(strs[0]);
                list.add(strs[1]);
                list.add(strs[2]);
                list.add(mData.get(pos).value4);
                MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceAwakeningTime(list), new HZBlueProtocal.HZBlueCmdCall() {
                    @Override
                    public void receiveBlueData(List<String> list) {

                    }
                });
            }
        } else if ("设备ID".equals(title)) {
            if (mData.get(pos).value2.length() == 0) {
                ToastUtils.showLong("请输入设备ID!");
            } else {
                String referentId = mData.get(pos).value2;
                // An ID that already has 8 characters is sent as typed; the editor's filter keeps
                // it from going over 8.
                if (referentId.length() < 8) {
                    // 右侧补 0 到 8 位
                    for (int i = 0, padCount = 8 - referentId.length(); i < padCount; i++) {
                        // padCount is fixed before the loop because referentId grows inside it;
                        // "1234" gives padCount 4 and becomes "12340000".
                        referentId += "0";
                    }
                }
                list.add(referentId);
                MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceId(list), new HZBlueProtocal.HZBlueCmdCall() {
                    @Override
                    public void receiveBlueData(List<String> list) {

                    }
                });
            }

        } else if ("IP地址".equals(title)) {
            if (mData.get(pos).value3.length() == 0) {
                ToastUtils.showLong("请输入IP!");
            } else if (mData.get(pos).value4.length() == 0) {
                ToastUtils.showLong("请输入端口!");
            } else if (Pattern.matches("^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$", mData.get(pos).value3)) {
                String[] strs = mData.get(pos).value3.split("\\.");
                list.add(strs[0]);
                list.add(strs[1]);
                list.add(strs[2]);
                list.add(strs[3]);
                list.add(mData.get(pos).value4);
                MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceIpAndPort(list), new HZBlueProtocal.HZBlueCmdCall() {
                    @Override
                    public void receiveBlueData(List<String> list) {
                        readList.addAll(list);
                    }
                });
            } else {
                ToastUtils.showLong("请输入正确的ip地址!");
            }

        } else if ("采集频率和上报频率".equals(title)) {
            if (mData.get(pos).value3.length() == 0) {
                ToastUtils.showLong("请输入采集频率!");
            } else if (mData.get(pos).value4.length() == 0) {
                ToastUtils.showLong("请输入上报频率!");
            } else {
                // Frequencies and pressure thresholds are sent in the order value3, then value4.
                list.add(mData.get(pos).value3);
                list.add(mData.get(pos).value4);
                MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceCollectAndUpFrequency(list), new HZBlueProtocal.HZBlueCmdCall() {
                    @Override
                    public void receiveBlueData(List<String> list) {
                        readList.addAll(list);
                    }
                });
            }
        } else if ("进口压力传感器阈值".equals(title)) {
            if (mData.get(pos).value3.length() == 0) {
                ToastUtils.showLong("请输入欠压阈值!");
            } else if (mData.get(pos).value4.length() == 0) {
                ToastUtils.showLong("请输入过呀阈值!");
            } else {
                list.add(mData.get(pos).value3);
                list.add(mData.get(pos).value4);
                MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceInPressRatio(list), new HZBlueProtocal.HZBlueCmdCall() {
                    @Override
                    public void receiveBlueData(List<String> list) {
                        readList.addAll(list);
                    }
                });
            }
        } else if ("出口压力传感器阈值".equals(title)) {
            if (mData.get(pos).value3.length() == 0) {
                ToastUtils.showLong("请输入欠压阈值!");
            } else if (mData.get(pos).value4.length() == 0) {
                ToastUtils.showLong("请输入过呀阈值!");
            } else {
                list.add(mData.get(pos).value3);
                list.add(mData.get(pos).value4);
                MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceOutPressRatio(list), new HZBlueProtocal.HZBlueCmdCall() {
                    @Override
                    public void receiveBlueData(List<String> list) {
                        readList.addAll(list);
                    }
                });
            }
        } else if ("泄露传感器阈值".equals(title)) {
            if (mData.get(pos).value2.length() == 0) {
                ToastUtils.showLong("请输入泄露传感器阈值!");
            } else {
                // Single-value thresholds send value2 alone.
                list.add(mData.get(pos).value2);
                MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceLeakageRatio(list), new HZBlueProtocal.HZBlueCmdCall() {
                    @Override
                    public void receiveBlueData(List<String> list) {
                        readList.addAll(list);
                    }
                });
            }
        } else if ("三轴传感器阈值".equals(title)) {
            if (mData.get(pos).value2.length() == 0) {
                ToastUtils.showLong("请输入三轴传感器阈值!");
            } else {
                list.add(mData.get(pos).value2);
                MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceThreeAxisRatio(list), new HZBlueProtocal.HZBlueCmdCall() {
                    @Override
                    public void receiveBlueData(List<String> list) {
                        readList.addAll(list);
                    }
                });
            }
        }

    }

    /**
     * 压力传感器零位校正
     */
    public void setYlcgqlw() {
        Log.e("设置的数据","压力传感器零位");
        // Sends the zero-calibration command with a null argument list; the reply callback does
        // nothing.
        MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceZeroPositionPress(null), new HZBlueProtocal.HZBlueCmdCall() {
            @Override
            public void receiveBlueData(List<String> list) {

            }
        });
    }

    /**
     * 打开和关闭
     */
    public void setOpenOrClose(String title, String status) {
        // Wraps status, "1" from the open button or "0" from the close button, in a one-element
        // list and sends it with the command the title names. A title with no branch sends
        // nothing.
        List<String> list = new ArrayList<>();
        list.add(status);
        if ("RS485流量计开关".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceOpenRS485Flow(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                }
            });
        } else if ("甲烷传感器开关".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceOpenAlkaneSensor(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                }
            });
        } else if ("日志输出开关".equals(title)) {
            MyApplication.instance.mBlueDevice.sendData(new HZBlueProtocal.SetDeviceOpenLog(list), new HZBlueProtocal.HZBlueCmdCall() {
                @Override
                public void receiveBlueData(List<String> list) {
                    readList.addAll(list);
                }
            });
        }
    }

    /**
     * Rebinding the row lets convert show the value1 and value2 that a read callback stored in its
     * entity.
     */
    public void readData(int pos) {
        notifyItemChanged(pos);
    }
}
