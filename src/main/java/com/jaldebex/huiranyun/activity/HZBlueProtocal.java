/*
 * Builds and checks the byte frames of a command and reply protocol. Every frame is head 0x68, a
 * length byte equal to the whole frame size, a command byte, the payload, an 8-bit additive
 * checksum and tail 0x16. HzCommonData holds the command, the packed request and the payload cut
 * from a reply. Set-style subclasses pack their arguments in the constructor and report OK when
 * the first reply byte is 0x01. Read-style subclasses send an empty request and turn the reply
 * payload into strings through parseData. Multi-byte numbers travel low byte first, and each
 * result list starts with OK or FAILED.
 */
package com.jaldebex.huiranyun.activity;

import android.util.Log;

import com.jaldebex.huiranyun.bluetooth.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;

public class HZBlueProtocal{
    /**
     * Frame head; splitData rejects replies that do not start with it or do not end with
     * FRAME_END.
     */
    private static byte FRAME_HEAD=(byte)0x68;
    private static byte FRAME_END =0x16;
    /**
     * Status strings placed at index 0 of every parseCmd result.
     */
    public static String OK = "1";
    public static String FAILED= "0";

    /**
     * Describes one exchange: getSendCmd gives the full frame to write, and parseCmd turns the
     * reply frame into a status followed by values.
     */
    public interface HzDataImp{
        byte[] getSendCmd();
        List<String> parseCmd(byte[] data);
    }


    /**
     * 如果是字符串，应该按照16进制存放
     */
    public interface HZBlueCmdCall{
        /**
         * 收到蓝牙返回数据的回调
         * @param data ,代表返回的数据
         */
        void receiveBlueData(List<String> data);
    }


    /**
     * 打包命令帧：帧头、长度、命令、数据、校验、帧尾
     */
    private static byte[] packCmd(int cmd ,byte[] data){

        // The five fixed bytes are head, length, command, checksum and tail. For example, command
        // 0x22 with no data gives 68 05 22 8F 16, where 8F = (0x68+0x05+0x22) & 0xFF.
        int len=5;
        if(data!=null){
            len+=data.length;
        }

        // Frames longer than 20 bytes, that is more than 15 payload bytes, are only logged; the
        // frame is still built and returned.
        if(len>20){
            Log.e("必须解决的问题","===================================发送数据超过20==========================");
        }

        byte[] sendData=new byte[len];
        sendData[0]=FRAME_HEAD;
        // The length byte counts the whole frame, and splitData compares it with the received
        // array length.
        sendData[1]=(byte)(len&0xFF);
        sendData[2]=(byte)(cmd&0xFF);
        // The payload starts at index 3; after the copy loop, i points at the checksum slot.
        int i=3;
        if(data != null){
            int a=0;
            while (a < data.length) {
                sendData[i] = data[a];
                a++;
                i++;
            }
        }
        // Sums indexes 0 to len-2. The checksum slot is still 0 at that point, so only head,
        // length, command and payload count.
        sendData[i]= getCrc(sendData,sendData.length-1);
        sendData[i+1]=FRAME_END;
        return sendData;
    }


    /**
     * 共同的约定 ：单个变量 用 一个字节表示。
     * float 等混合类型数据 按照低字节在前，顾切出的 data数组，要求按照 大端字节顺序摆放
     *
     */

    /**
     * 获取CRC校验
     */
    private static byte getCrc(byte[] data,int length){
        // Signed byte values are added and masked at each step, which gives the same result as an
        // unsigned sum mod 256; for example, 0xF0 plus 0x20 gives 0x10.
        int crc=0;
        for(int i=0;i<length;i++){
            crc=(crc+data[i])&0xFF;
        }
        return  (byte)(crc&0xFF);
    }


    private static byte[] switchOrder(byte[] srcbyte){
        // Returns a reversed copy: {0x12,0x34,0x56} becomes {0x56,0x34,0x12}.
        byte[] desbyte=new byte[srcbyte.length];
        int i=srcbyte.length-1;
        int j=0;
        while (i>=0){
            desbyte[j]=srcbyte[i];
            j++;
            i--;
        }
        return  desbyte;
    }

    /*****************************************************************************************
     * 各种命令
     */
    protected static abstract class HzCommonData implements  HzDataImp {
        /**
         * splitData requires byte 2 of the reply to equal this value.
         */
        protected  byte mCommand=0x00;
        protected byte[] mSendData =null;
        /**
         * Payload of the last accepted reply; it stays null when the reply carried no payload.
         */
        protected byte[] mReadData=null;

        protected boolean isReceivePackVaild=false;
        protected boolean isSendPackVaild=false;

        /**
         * One list for the object's lifetime: every parseCmd call appends to it, and it is cleared
         * only when parseData fails.
         */
        protected List<String> mResut=new ArrayList<>();

        //构造方法 传入指令 0-255 ,超过255无效，不支持
        HzCommonData(int cmd){
            // Values above 255 wrap, so 0x112 becomes 0x12.
            mCommand=(byte)(cmd&0xFF);
        }
        //公用函数
        /**
         * 打成包
         */
        protected void packData(byte[] data){
            // Replaces any frame packed earlier, which lets a subclass repack after its super
            // constructor packed an empty frame.
            mSendData = packCmd(mCommand,data);
            isSendPackVaild= true;
        }

        /**
         * 切割包
         */
        protected boolean splitData(byte[] data)
        {
            // The shortest valid frame carries no payload: head, length, command, checksum, tail.
            if(data.length<5)
            {
                return false;
            }
            int size= data.length;
            byte send_size=data[1];
            // Each call checks one array, so a frame split across two notifications, or joined to
            // another frame, fails here.
            if(send_size != size) return  false;
            if((data[0] != FRAME_HEAD)||data[size-1] != FRAME_END)
            {
                return  false;
            }
            if(mCommand!=data[2])
            {
                return  false;
            }
            // 校验和覆盖校验字节之前的所有字节
            if(getCrc(data,send_size-2) != data[send_size-2])
            {
                return  false;
            }
            // The payload lies between the command and the checksum; a 7-byte frame carries 2
            // payload bytes, at indexes 3 and 4.
            int readDataLen=send_size-5;
            if(readDataLen > 0)
            {
                mReadData=new byte[readDataLen];
                for(int i=0;i< readDataLen;i++)
                {
                    mReadData[i]= data[3+i];
                }
            }
            isReceivePackVaild=true;
            return  true;
        }
    }

    protected static abstract class HzSendCommonData extends HzCommonData {
        HzSendCommonData(int cmd) {
            super(cmd);
            // Packs a frame with no payload so getSendCmd still returns a frame when a subclass
            // constructor returns early for missing arguments.
            packData(null);
        }

        public byte[] getSendCmd() {
            return mSendData;
        }

        @Override
        public List<String> parseCmd(byte[] data) {
            // The result is OK only for an accepted frame whose first payload byte is 0x01. Any
            // other first byte, an empty payload or a rejected frame gives FAILED.
            if (splitData(data) && mReadData != null) {
                if (mReadData[0] == 0x01) {
                    mResut.add(OK);
                } else {
                    mResut.add(FAILED);
                }
                return mResut;
            }
            mResut.add(FAILED);
            return  mResut;
        }
    }

    public static abstract class HzSetTwoFloatValue extends HzSendCommonData{
        /**
         * Sends two float arguments as 8 bytes, each the IEEE 754 bits low byte first, so "1.0"
         * becomes 00 00 80 3F. With fewer than two arguments, the empty frame from the super
         * constructor stays.
         */
        HzSetTwoFloatValue(int cmd,List<String> data) {
            super(cmd);
            if(data.size()<2) return ;
            float value1=Float.parseFloat(data.get(0));
            float value2=Float.parseFloat(data.get(1));

            int res1=Float.floatToIntBits(value1);
            byte[] dataArrar=new byte[8];
            //小端序，低字节在前面
            dataArrar[0]= (byte)(res1&0xFF);
            dataArrar[1]= (byte)((res1>>8)&0xFF);
            dataArrar[2]= (byte)((res1>>16)&0xFF);
            dataArrar[3]= (byte)((res1>>24)&0xFF);

            int res2=Float.floatToIntBits(value2);
            //小端序，低字节在前面
            dataArrar[4]= (byte)(res2&0xFF);
            dataArrar[5]= (byte)((res2>>8)&0xFF);
            dataArrar[6]= (byte)((res2>>16)&0xFF);
            dataArrar[7]= (byte)((res2>>24)&0xFF);
            packData(dataArrar);
        }

    }

    /**
     * Sends one byte argument; with no argument, the empty frame stays.
     */
    public static class HzSetOneByteValue extends HzSendCommonData{
        HzSetOneByteValue(int cmd,List<String> data) {
            super(cmd);
            if(data.size() < 1) return;
            byte[] dataArr =new byte[1];
            // Only the low 8 bits are sent, so "300" becomes 0x2C; text that is not a number makes
            // the constructor throw NumberFormatException.
            dataArr[0]= (byte)(Integer.parseInt(data.get(0)) & 0xff);
            packData(dataArr);
        }
    }

    protected static abstract class HzReadCommonData extends HzCommonData {
        HzReadCommonData(int cmd) {
            super(cmd);
            // Read requests carry no payload; the values come in the reply.
            packData(null);
        }

        public byte[] getSendCmd() {
            return mSendData;
        }

        @Override
        public List<String> parseCmd(byte[] data) {
            // Outcomes: [FAILED] for a rejected frame or an empty payload, [OK, values...] when
            // parseData accepts the payload, and [FAILED] alone, with partial values cleared, when
            // it does not.
            if(splitData(data)==false )
            {
                mResut.add(FAILED);
                return  mResut;
            }
            if(mReadData == null)
            {
                mResut.add(FAILED);
            }
            else
            {
                mResut.add(OK);
                if(false == parseData())
                {
                    mResut.clear();
                    mResut.add(FAILED);
                }
            }
            return  mResut;
        }
        /**
         * Called only when mReadData is non-null; it returns false on a wrong payload length and
         * otherwise appends its values after OK.
         */
        protected abstract boolean  parseData();
    }

    /**
     * For replies that are exactly two floats, each low byte first.
     */
    public static  abstract  class HzReadTwoFloat extends HzReadCommonData {
        HzReadTwoFloat(int cmd) {
            super(cmd);
        }

        @Override
        protected boolean parseData() {
            // Payload 00 00 80 3F 00 00 20 41 gives "1.00" and "10.00"; String.format uses the
            // default locale, so the decimal separator can differ.
            if(mReadData.length != 8)
            {
                return  false;
            }
            // Byte 3 needs no mask because shifting it left by 24 pushes its sign bits out of the
            // int.
            int value1= mReadData[3]<<24 | (mReadData[2]&0xFF)<<16 | (mReadData[1]&0xFF)<<8 | (mReadData[0]&0xFF);
            String min=String.format("%.2f",Float.intBitsToFloat(value1));
            mResut.add(min);
            int value2= mReadData[7]<<24 |(mReadData[6]&0xFF)<<16 |(mReadData[5]&0xFF)<<8 | (mReadData[4]&0xFF);
            String max=String.format("%.2f",Float.intBitsToFloat(value2));
            mResut.add(max);
            return true;
        }
    }

    public static  abstract  class HzReadBcdString extends HzReadCommonData {
        /**
         * Exact payload length the reply must have.
         */
        private int mCheckdatalen;
        HzReadBcdString(int cmd,int checkdatalen) {
            super(cmd);
            mCheckdatalen=checkdatalen;
        }

        @Override
        protected boolean parseData() {
            if(mReadData.length != mCheckdatalen)
            {
                return  false;
            }
            // The payload arrives low byte first, so it is reversed before hex conversion.
            byte[] idarr = switchOrder(mReadData);
            String id= BluetoothLeService.bytesToHexString(idarr);
            mResut.add(id);
            return true;
        }
    }

    /*************************************************************************************************************
     * 具体的各种方法
     */

    /**
     * 设备id
     */
    public static class SetDeviceId extends HzSendCommonData{ //18
        public SetDeviceId(List<String> data) {
            super(0x12);
            if(data.size()<1) return  ;
            String idStr=data.get(0);
            // The id is forced to 8 characters: "1234" is padded to "12340000", and "123456789" is
            // cut to "12345678".
            if(idStr.length()>8) idStr=idStr.substring(0,8);
            else if(idStr.length()<8)
            {
                for(int i=0,len=8-idStr.length();i<len;i++)
                {
                    idStr+="0";
                }
            }

            // The BCD bytes are reversed so they travel low byte first; ReadDeviceId reverses them
            // again when reading.
            byte[] id=switchOrder(BluetoothLeService.str2Bcd(idStr));


            packData(id);
        }
    }
    public static class ReadDeviceId extends HzReadBcdString{ //34
        public ReadDeviceId(List<String> data){
            super(0x22,8);
        }
    }

    /**
     * ip 地址
     */

    public static class SetDeviceIpAndPort extends HzSendCommonData{ //19
        /**
         * Needs five arguments, four IPv4 octets then a port; with fewer, the empty frame stays.
         */
        public SetDeviceIpAndPort(List<String> data) {
            super(0x13);
            if(data.size()<5) return  ;
            int ip1=Integer.parseInt(data.get(0));
            int ip2=Integer.parseInt(data.get(1));
            int ip3=Integer.parseInt(data.get(2));
            int ip4=Integer.parseInt(data.get(3));
            int port=Integer.parseInt(data.get(4));
            byte[] dataArr = new byte[6];
            dataArr[0]=(byte)(ip4&0xFF);
            dataArr[1]=(byte)(ip3&0xFF);
            dataArr[2]=(byte)(ip2&0xFF);
            dataArr[3]=(byte)(ip1&0xFF);

            String id=Integer.toString(port);
            // The port is sent as BCD text of at most four digits, so 65535 is cut to "6553"
            // before conversion.
            if(id.length()>4) id=id.substring(0,4);
            byte[] ptArr =BluetoothLeService.str2Bcd(id);

            // The two BCD bytes are written swapped, and ReadDeviceIpAndPort swaps them back;
            // str2Bcd must return at least two bytes here.
            dataArr[4]=ptArr[1];
            dataArr[5]=ptArr[0];
            packData(dataArr);
        }
    }
    public static class ReadDeviceIpAndPort extends HzReadCommonData{ //35
        public ReadDeviceIpAndPort(List<String> data) {
            super(0x23);
        }

        @Override
        protected boolean parseData() {
            if(mReadData.length != 6 )
            {
                return  false;
            }
            // Octets are read from index 3 down to 0, which undoes the reversal used when setting
            // them.
            mResut.add(Integer.toString(mReadData[3]&0xFF));
            mResut.add(Integer.toString(mReadData[2]&0xFF));
            mResut.add(Integer.toString(mReadData[1]&0xFF));
            mResut.add(Integer.toString(mReadData[0]&0xFF));
            String id= BluetoothLeService.bcd2Str(new byte[]{mReadData[5],mReadData[4]});
            mResut.add(id);
            return true;
        }
    }

    /**
     * 上传频率和 采集频率
     */

    public static class SetDeviceCollectAndUpFrequency extends HzSendCommonData{ //20
        public SetDeviceCollectAndUpFrequency(List<String> data) {
            super(0x14);
            if(data.size()<2) return  ;
            int collFreq=Integer.parseInt(data.get(0));
            int uploadFreq=Integer.parseInt(data.get(1));
            byte[] dataArr = new byte[4];
            // Each frequency is a 16-bit value sent low byte first, so 300 becomes 2C 01; bits
            // above 16 are dropped.
            dataArr[0]=(byte)(collFreq&0xFF);
            dataArr[1]=(byte)((collFreq>>8)&0xFF);

            dataArr[2]=(byte)(uploadFreq&0xFF);
            dataArr[3]=(byte)((uploadFreq>>8)&0xFF);
            packData(dataArr);
        }
    }
    public static class ReadDeviceCollectAndUpFrequency extends HzReadCommonData{ //36
        public ReadDeviceCollectAndUpFrequency(List<String> data) {
            super(0x24);
        }

        @Override
        protected boolean parseData() {
            if(mReadData.length != 4 )
            {
                return  false;
            }
            // Rebuilds unsigned 16-bit values, so 2C 01 reads back as 300.
            int value1= (mReadData[1]&0xFF)<<8 | (mReadData[0]&0xFF) ;

            mResut.add(Integer.toString(value1));
            int value2= (mReadData[3]&0xFF)<<8 | (mReadData[2]&0xFF) ;

            mResut.add(Integer.toString(value2));
            return true;
        }
    }

    /**
     * 内压比例系数
     */
    public static class SetDeviceInPressRatio extends HzSetTwoFloatValue{ //21
        public SetDeviceInPressRatio(List<String> data) {
            super(0x15,data);
        }
    }
    public static class ReadDeviceInPressRatio extends HzReadTwoFloat{ //37
        public ReadDeviceInPressRatio(List<String> data ) {
            super(0x25);
        }
    }

    /**
     * 出口压力比例系数
     */
    public static class SetDeviceOutPressRatio extends HzSetTwoFloatValue{ //22
        public SetDeviceOutPressRatio(List<String> data) {
            super(0x16,data);
        }
    }
    public static class ReadDeviceOutPressRatio extends HzReadTwoFloat{ //38
        public ReadDeviceOutPressRatio(List<String> data ) {
            super(0x26);
        }
    }

    /**
     * 泄露比例系数
     */
    public static class SetDeviceLeakageRatio extends HzSetTwoFloatValue{ //23
        public SetDeviceLeakageRatio(List<String> data) {
            super(0x17,data);
        }
    }
    public static class ReadDeviceLeakageRatio extends HzReadTwoFloat{ //39
        public ReadDeviceLeakageRatio(List<String> data ) {
            super(0x27);
        }
    }


    /**
     * 3轴倾角比例系数
     */
    public static class SetDeviceThreeAxisRatio extends HzSetTwoFloatValue{ //24
        public SetDeviceThreeAxisRatio(List<String> data) {
            super(0x18,data);
        }
    }

    public static class ReadDeviceThreeAxisRatio extends HzReadTwoFloat{ //40
        public ReadDeviceThreeAxisRatio(List<String> data ) {
            super(0x28);
        }
    }

    /**
     * 设置压力传感器的零点偏置
     */
    public static class SetDeviceZeroPositionPress extends HzSendCommonData{ //25
        /**
         * Sends the command with no payload.
         */
        public SetDeviceZeroPositionPress(List<String> data) {
            super(0x19);
            packData(null);
        }
    }
    public static class ReadDevicePressSensorZoroOffset extends HzReadTwoFloat{ //41
        public ReadDevicePressSensorZoroOffset(List<String> data ) {
            super(0x29);
        }
    }

    /**
     * 打开RS485流量计 查询
     */
    public static class SetDeviceOpenRS485Flow extends HzSetOneByteValue{ //26
        public SetDeviceOpenRS485Flow(List<String> data) {
            super(0x1A,data);
        }
    }

    /*
     *打开可燃气体传感器
     */
    public static class SetDeviceOpenAlkaneSensor extends HzSendCommonData{ //27
        public SetDeviceOpenAlkaneSensor(List<String> data) {
            super(0x1B);
            packData(null);
        }
    }

    /**
     * 开启日志打印
     */
    public static class SetDeviceOpenLog extends HzSetOneByteValue{ //28
        public SetDeviceOpenLog(List<String> data) {
            super(0x1C,data);
        }
    }

    /**
     * 休眠时间
     */
    public static class SetDeviceAwakeningTime extends HzSendCommonData{ //17

        /**
         * Needs four arguments: hour, minute and day strings, of which only the first str2Bcd byte
         * of each is sent, then a count whose low 8 bits are sent. Payload order is day, minute,
         * hour, count.
         */
        public SetDeviceAwakeningTime(List<String> data) {
            super(0x11);
            if(data.size()<4) return ;

            String hourstr=data.get(0);//16
            String minstr=data.get(1);//16
            String daystr=data.get(2);//bcd
            int daylen=Integer.parseInt(data.get(3));

            //统一格式为16制进制 并且 len 为1
            byte[] hour= BluetoothLeService.str2Bcd(hourstr);
            byte[] min =BluetoothLeService.str2Bcd(minstr);
            byte[] day =BluetoothLeService.str2Bcd(daystr);
            byte[] daylong= new byte[1];
            daylong[0]=(byte)(daylen&0xFF);
            byte[] datalist=new byte[]{day[0],min[0],hour[0],daylong[0]};
            packData(datalist);
        }
    }
    public static class ReadDeviceAwakeningTime extends HzReadCommonData{ //33
        public ReadDeviceAwakeningTime(List<String> data) {
            super(0x21);
        }
        @Override
        protected boolean parseData() {
            com.tencent.mm.opensdk.utils.Log.e("读取数据","--长度--------"+mReadData.length );
            // The output order is bytes 2, 1 and 0 as hex text, then byte 3 as signed decimal;
            // payload 08 30 01 07 gives ["1","30","8","7"].
            if(mReadData.length !=4 ) return  false;
            String hour= Integer.toHexString(mReadData[0]);
            String min= Integer.toHexString(mReadData[1]);
            String day= Integer.toHexString(mReadData[2]);
            String len= Integer.toString(mReadData[3]);
            mResut.add(day);
            mResut.add(min);
            mResut.add(hour);
            mResut.add(len);
            return true;
        }
    }

    /**
     * 电池电压
     */
    public static class ReadDeviceBatteryVoltage extends HzReadCommonData{ // 42
        public ReadDeviceBatteryVoltage(List<String> data) {
            super(0x2A);
        }

        @Override
        protected boolean parseData() {
            // Unsigned 16-bit value sent low byte first, so E8 0C gives "3304".
            if(mReadData.length != 2 )
            {
                return  false;
            }
            int value1= (mReadData[1]&0xFF)<<8 | (mReadData[0]&0xFF) ;

            mResut.add(Integer.toString(value1));
            return true;
        }
    }

    /**
     * IMEI号
     */
    public static class ReadDeviceIMEI extends HzReadBcdString{ // 43
        public ReadDeviceIMEI(List<String> data) {
            // The IMEI reply payload must be 8 bytes; the ICCID reply below must be 10.
            super(0x2B,8);
        }
    }

    /**
     * ICCID号
     */
    public static class ReadDeviceICCID extends HzReadBcdString{ // 44
        public ReadDeviceICCID(List<String> data) {
            super(0x2C,10);
        }
    }

    /**
     * 内压传感器 压力
     */
    public static class ReadDeviceInPressSensorPressValue extends HzReadTwoFloat{ // 45
        public ReadDeviceInPressSensorPressValue(List<String> data ) {
            super(0x2D);
        }
    }

    /**
     * 出口压力传感器压力
     */
    public static class ReadDeviceOutPressSensorPressValue extends HzReadTwoFloat{ // 46
        public ReadDeviceOutPressSensorPressValue(List<String> data ) {
            super(0x2E);
        }
    }

    /**
     * 内外泄露传感器温度
     */
    public static class ReadDeviceInOutPressSensorTemptureValue extends HzReadTwoFloat{ // 47
        public ReadDeviceInOutPressSensorTemptureValue(List<String> data ) {
            super(0x2F);
        }
    }

    /**
     * 内外泄露传感器 压力及温度
     */
    public static class ReadDevicePressSensorPressTempValue extends HzReadTwoFloat{ // 48
        public ReadDevicePressSensorPressTempValue(List<String> data ) {
            super(0x30);
        }
    }

    /**
     * 可燃气体传感器
     */
    public static class ReadDeviceAlkaneSensor extends HzReadCommonData{ //49
        public ReadDeviceAlkaneSensor(List<String> data) {
            super(0x31);
        }

        @Override
        protected boolean parseData() {
            // The payload is a 4-byte float, low byte first, then one byte printed as signed
            // decimal, so 0xFF reads as "-1".
            if(mReadData.length != 5)
            {
                return  false;
            }
            int value2= mReadData[3]<<24 | (mReadData[2]&0xFF)<<16 |(mReadData[1]&0xFF)<<8 | (mReadData[0]&0xFF);
            String max=String.format("%.2f",Float.intBitsToFloat(value2));
            mResut.add(max);
            mResut.add(Integer.toString(mReadData[4]));
            return true;
        }
    }

    /**
     * 出口流量传感器
     */
    public static class ReadDeviceFlewTemp extends HzReadTwoFloat {//50
        public ReadDeviceFlewTemp(List<String> data ) {
            super(0x32);
        }
    }
    /**
     * 内外泄露传感器
     */
    public static class ReadDeviceWorkTemp extends HzReadTwoFloat {//51
        public ReadDeviceWorkTemp(List<String> data ) {
            super(0x33);
        }
    }

    /**
     * 工作状态
     */
    public static class ReadDeviceExceptionAndSignal extends HzReadCommonData{ //52
        public ReadDeviceExceptionAndSignal(List<String> data) {
            super(0x34);
        }

        @Override
        protected boolean parseData() {
            if(mReadData.length != 5)
            {
                return  false;
            }
            // A signed 32-bit int, low byte first, then one signed byte.
            int value1= mReadData[3]<<24 | (mReadData[2]&0xFF)<<16 | (mReadData[1]&0xFF)<<8 | (mReadData[0]&0xFF);

            mResut.add(Integer.toString(value1));
            mResut.add(Integer.toString(mReadData[4]));
            return true;
        }
    }

    /**
     * 地理位置
     */
    public static class ReadDeviceLocation extends HzReadTwoFloat{ //53
        /**
         * Both floats are cut to two decimals, so a value such as 116.397 comes back as "116.40".
         */
        public ReadDeviceLocation(List<String> data ) {
            super(0x35);
        }
    }
}
