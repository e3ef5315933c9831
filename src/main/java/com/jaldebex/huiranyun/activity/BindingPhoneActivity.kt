/*
 * Lets the user request an SMS verification code for a phone number and then submit the number and
 * code to bind them. getCode posts the number to the captcha endpoint, and a successful reply
 * starts a countdown in mHandler that relabels the code button each second. While that countdown
 * runs, timeCount is neither 60 nor 0, which getCode uses to refuse new requests. bindPhone checks
 * that both input fields are non-empty and then shows a toast.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.BaseEntity
import com.jaldebex.huiranyun.parser.BaseParser
import com.obvalin.pangpan.frame.base.BaseFrameActivity
import com.obvalin.pangpan.frame.http.NohttpRequest
import com.obvalin.pangpan.frame.utils.EmptyUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod

import org.json.JSONObject

class BindingPhoneActivity : BaseFrameActivity(){
    /**
     * Seconds left before another code can be requested; 60 means idle, and the handler puts it
     * back to 60 when a countdown finishes.
     */
    var timeCount = 60
    // Message 1 ticks the resend countdown once per second; any other message resets the button
    private var mHandler: Handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1){
                // From 60, the first tick shows "59s", and ticks repeat one second apart until the
                // label reads "0s".
                timeCount--
                findViewById<TextView>(R.id.get_code_btn).text = "${timeCount}s"
                this.postDelayed({
                    if (timeCount > 0){
                        this.sendEmptyMessage(1)
                    }else{
                        // The next second after timeCount reaches 0 sends message 0, which
                        // restores the label and re-enables the button.
                        this.sendEmptyMessage(0)
                    }
                },1000)
            }else{
                findViewById<TextView>(R.id.get_code_btn).text = "重新获取"
                timeCount = 60
                findViewById<TextView>(R.id.get_code_btn).isClickable = true
            }
        }
    }

    override fun processClick(view: View?) {
        when(view){
            // Matches by view identity, comparing the clicked view with the views found by id.
            findViewById<TextView>(R.id.get_code_btn) ->{
                getCode()
            }
            findViewById<Button>(R.id.bind_btn) ->{
                bindPhone()
            }
        }
    }

    private fun bindPhone() {
        var phone= findViewById<EditText>(R.id.et_phone_bind).text
        // Checks the live editable text, so an empty field stops the submit before the code field
        // is looked at.
        if (phone.isEmpty()){
            ToastUtils.showLongSafe("手机号不能为空")
            return
        }
        var code= findViewById<EditText>(R.id.et_code_bind).text
        if (code.isEmpty()){
            ToastUtils.showLongSafe("验证号不能为空")
            return
        }
        ToastUtils.showLongSafe("bind")
    }

    override fun initView() {
        titleViewContraller = TitleViewContraller(findViewById(R.id.bindPhoneTitle), this)
        titleViewContraller?.setCenterTvText("手机号绑定")?.setBackgroundColor(R.color.app_theme)
        bindClickListeners(findViewById<TextView>(R.id.get_code_btn))
        bindClickListeners(findViewById<Button>(R.id.bind_btn))
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bind_phone_layout)
    }

    private fun getCode(){
        var phone = findViewById<EditText>(R.id.et_phone_bind).text.toString()
        if (EmptyUtils.isEmpty(phone)){
            ToastUtils.showLongSafe("手机号不能为空")
            return
        }
        // Any other value means a countdown is in progress, so the toast reports the remaining
        // seconds instead of sending another request.
        if (timeCount != 60 && timeCount != 0){
            ToastUtils.showLongSafe("请等待${timeCount}s")
            return
        }
        // Keeps a second tap from sending a duplicate request while this one is pending.
        findViewById<TextView>(R.id.get_code_btn).isClickable = false
        showProgressDialogNew()
        var params: MutableMap<String,String> = HashMap()
        params?.put("phoneNumber",findViewById<EditText>(R.id.et_phone_bind).text.toString())
        // Sent with the phone number as the captcha type for this request.
        params?.put("typeId","3")
        val nohttpRequest = NohttpRequest("http://backend.example:3101/iot-basic-service/sms/captcha",
                RequestMethod.POST)
        nohttpRequest.post(params,object : NohttpRequest.SuccessCallBack{
            override fun callBack(json: JSONObject?) {
                // The button is re-enabled for any reply, so a rejected request can be retried
                // straight away.
                findViewById<TextView>(R.id.get_code_btn).isClickable = true
                dismissProgressDialogNew()
                val parser = BaseParser(json,BaseEntity::class.java)
                if (parser.body!!.isSuccess()){
                    ToastUtils.showLongSafe("短信已发送,请注意查收")
                    // On success the button is disabled again and stays that way until the
                    // countdown's reset message.
                    findViewById<TextView>(R.id.get_code_btn).isClickable = false
                    mHandler.sendEmptyMessage(1)
                }else{
                    ToastUtils.showLongSafe(parser.body!!.message)
                }
            }

        })
    }
}
