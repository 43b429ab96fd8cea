/*
 * Drives a Bluetooth LE card reader through a vendor service object. OpenDevice builds the
 * service, registers a broadcast receiver, connects, and waits until the receiver reports the link
 * ready. SendApdu then transmits one APDU and blocks until the receiver has recorded the send
 * status and the reply. State crosses threads only through the volatile fields mState,
 * sendDataResult and receiveDataResult, which the receiver sets and the public methods poll with
 * sleeps. Those methods must therefore not run on the thread that delivers the broadcasts, by
 * default the main thread. CloseDevice disconnects and unregisters the receiver.
 */
package com.telvotec.api.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.sunwardtel.ble.ClsOutData_S;
import com.sunwardtel.ble.SunwardtelService;
import com.sunwardtel.ble.VerifyDevApi;

public class EPCardReader
{

    /**
     * Target device that every connect in OpenDevice uses; it is public and static, so a caller
     * sets it before opening and it is shared by all instances.
     */
    public static String deviceAddress = "FF:FF:FF:C8:00:00";
    /**
     * Starts as DISCONNECTED and only the receiver changes it, to CONNECTED, READY, DISCONNECTED
     * or NOTIFY_ERROR; SendApdu refuses to run unless it is READY.
     */
    private volatile int mState = UART_PROFILE_DISCONNECTED;
    /**
     * Count of completed APDU exchanges; it is static, so every instance shares it, and DealData
     * reads it.
     */
    private static int mSend;
    /**
     * Outcome of the current exchange: SendApdu zeroes both before transmitting and the receiver's
     * handlers write the broadcast status, so zero means no answer yet.
     */
    private static volatile int sendDataResult;
    private static volatile int receiveDataResult;
    private static boolean bVerifyPIN = true;
    private static final int nAPPType = 0x02;
    /**
     * Held as hex text and turned back into bytes by VerifyDevice.
     */
    private String strVerifyCode = SUNBLEUtils.toHexString("56565656");
    private String strVerifyUUID = SUNBLEUtils.getUUID();
    private boolean bOutDataClear = false;

    /**
     * Filled by DealData from the latest reply: recData holds the payload without its status word,
     * sw holds the final two bytes, and recvdatalen holds the payload length; SendApdu copies them
     * out after it sees RECEIVE_SUCCESS.
     */
    private byte[] recData = null;
    private byte[] sw = new byte[2];
    private int recvdatalen = 0;

    EPCardReader reader = null;
    private SunwardtelService mService = null;
    private Context mContext = null;
    byte[] recv = new byte[128];
    byte[] state = new byte[2];
    
    public static final long CODE_SUCCESS = 0;                         //成功状态码
    public static final long ERR_SERVICE_INITIAL_FAIL = 1;             //Service初始化失败
    public static final long ERR_CONNECT_FAIL = 2;                     //连接失败
    public static final long ERR_DISCONNECT_FAIL = 3;                  //断开连接失败
    public static final long ERR_SEND_APDU_EXCEPTION = 4;              //发送APDU异常
    
    /**
     * Returned as a long by service_init and passed through by OpenDevice, so a failed
     * initialization reaches the caller as 0x72, the same number as SEND_ERROR_SERVICE_EMPTY.
     */
    private static final int SERVER_INIT_FAILLED = 0x72; 
    
    /**
     * Values of mState, which GetDeviceState also returns; READY is reached only through the
     * discover broadcast.
     */
    public static final int UART_PROFILE_CONNECTED = 20;
    public static final int UART_PROFILE_DISCONNECTED = 21;
    public static final int UART_PROFILE_NOTIFY_ERROR = 22;
    public static final int UART_PROFILE_READY = 10;
    private static final int STATE_OFF = 10;
    
    public static final int SEND_SUCCESS = 0x70;                       //发送成功
    public static final int SEND_ERROR_DEVICE_EMPTY = 0x71;           //设备对象为空  
    public static final int SEND_ERROR_SERVICE_EMPTY = 0x72;           //服务对象为空
    public static final int SEND_ERROR_NO_RECDATA = 0x73;              //上一包数据未处理完的时候，发送了下一包数据
    public static final int SEND_ERROR_NO_RESPONSE = 0x74;             //上一包数据长时间未响应，连接异常
    public static final int SEND_ERROR_NO_BROADCAST = 0x77;            //没有收到命令广播
    public static final int SEND_ERROR_VERFIY_FAILED = 0x76;           //APDU命令校验位错
    public static final int SEND_ERROR_DEALING_LAST_COMMAND = 0x75;    //正在处理上一条命令
    
    public static final int RECEIVE_SUCCESS = 0x80;                    //接收成功
    public static final int RECEIVE_ERROR_VERFIY_FAILED = 0x81;        //APDU校验位错
    public static final int RECEIVE_ERROR_OUT_TIME = 0x82;             //接收超时
    public static final int RECEIVE_ERROR_NO_BROADCAST = 0x84;         //没有收到结果广播
    public static final int RECEIVE_ERROR_EXCEPTIONAL_STATE = 0x83;    //异常状态
    
    /**
     * 广播接收
     */
    private final BroadcastReceiver SUNStatusChangeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            
            if (action.equals("com.sunwardtel.ble.connect"))
            {
                mState = UART_PROFILE_CONNECTED;
            }
            
            if (action.equals("com.sunwardtel.ble.disconnect"))
            {
                // mState is already DISCONNECTED here, so ResetService skips disconnecting and
                // only closes, unregisters and re-initializes, which registers this receiver
                // again.
                mState = UART_PROFILE_DISCONNECTED;
                ResetService();
            }
            
            if (action.equals("com.sunwardtel.ble.discover"))
            {
                // A repeated discover broadcast is ignored once the link is READY; a failure to
                // enable notifications leaves NOTIFY_ERROR, which OpenDevice treats as needing a
                // new connect.
                if(mState == UART_PROFILE_READY)
                    return;
                else
                    mState = UART_PROFILE_READY;
                
                if (mService.enableRECNotification() == true)
                {
                    VerifyDevice();
                }
                else
                {
                    mState = UART_PROFILE_NOTIFY_ERROR;
                }
            }
            
            if (action.equals("com.sunwardtel.ble.available"))
            {
                final int status = intent.getIntExtra("com.sunwardtel.ble.status", 0);
                final byte[] txValue = intent.getByteArrayExtra("com.sunwardtel.ble.bytes");
                
                switch (status)
                {
                    case 0:
                        SUNBLEUtils.bytesToHexString(txValue);
                        break;
                    case 1:
                        SUNBLEUtils.bytesToHexString(txValue);
                        break;
                }
            }
            
            if (action.equals("com.sunwardtel.ble.unsupport"))
            {
                try
                {
                    // Errors from disconnecting are printed and dropped so the remaining action
                    // checks still run.
                    mService.disconnect();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // 数据发送完成
            if (action.equals("com.sunwardtel.ble.send"))
            {
                DealSendData(intent);
            }
            // 数据接收完成
            if (action.equals("com.sunwardtel.ble.receive"))
            {
                DealData(intent);
            }
            // 验证完成
            if (action.equals("com.sunwardtel.ble.verify"))
            {
                DealVerifyData(intent);
            }
            
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
            {
                final int nState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Bluetooth being switched off only marks the link disconnected; unlike the
                // disconnect action, it does not rebuild the service.
                switch (nState)
                {
                    case BluetoothAdapter.STATE_OFF:
                        mState = UART_PROFILE_DISCONNECTED;
                        break;
                }
            }
        }
    };
    
    /**
     * Only stores the context; the first OpenDevice creates the service and registers the
     * receiver.
     */
    public EPCardReader(Context context)
    {
    	ECPUtil.setDebugInfo( "EPCardReader construct function" );
    	
        this.mContext = context;
    }
    
    public long CloseDevice()
    {
    	ECPUtil.setDebugInfo( "EPCardReader CloseDevice" );
    	
        try
        {
            // Disconnects only while the link is not already down, so calling this twice does not
            // disconnect twice.
            if (mState != UART_PROFILE_DISCONNECTED)
            {
                mService.disableRECNotification();
                mService.disconnect();
            }
            
            // Waits up to 20 × 100 ms = 2 s for the disconnect broadcast to change mState; if none
            // arrives it carries on and still returns CODE_SUCCESS.
            int nIndex = 0;
            while (mState != UART_PROFILE_DISCONNECTED)
            {
                Thread.sleep(100);
                nIndex++;
                
                if (nIndex >= 20)
                {
                    break;
                }
            }
            //服务不为空才解除广播
            if(mService != null)
            {
                // If the disconnect broadcast arrived, ResetService has already replaced mService
                // and registered the receiver again, so this removes that newer registration.
                mContext.unregisterReceiver(this.SUNStatusChangeReceiver);
            }
            return CODE_SUCCESS;
        }
        catch (Exception e)
        {
        	return ERR_DISCONNECT_FAIL;
        }
    }

    public long GetDeviceState()
    {
    	ECPUtil.setDebugInfo( "EPCardReader GetDeviceState" );
        // The raw state code, for example 10 once ready or 21 when disconnected.
        return mState;
    }

    //初始化服务
    private long service_init()
    {
    	// Creates and initializes a fresh service, pauses 200 ms, builds the verifier on it, then
    	// registers the receiver; OpenDevice and ResetService call it after dropping the old
    	// service.
    	ECPUtil.setDebugInfo( "EPCardReader service_init" );
    	
        mService = new SunwardtelService(this.mContext);
        
        if (!mService.initialize())
        {
        	return SERVER_INIT_FAILLED;
        }
        
        try
        {
            Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            return SERVER_INIT_FAILLED;
        }
        
        verifyDevAPI = new VerifyDevApi(mService);
        
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // and the system, such as ACTION_STATE_CHANGED, reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            mContext.registerReceiver(SUNStatusChangeReceiver, makeSUNUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            mContext.registerReceiver(SUNStatusChangeReceiver, makeSUNUpdateIntentFilter());
        }
        
        return CODE_SUCCESS;
    }
    
    public long OpenDevice()
    {
    	ECPUtil.setDebugInfo( "EPCardReader OpenDevice deviceAddress:  " + deviceAddress );
    	
        // 服务对象为空
        if (null == mService)
        {
            long lRet = service_init();
            if (CODE_SUCCESS != lRet)
            {
                return lRet;
            }
        }
        
        // Only DISCONNECTED or NOTIFY_ERROR start a connect; CONNECTED or READY fall through to
        // CODE_SUCCESS at once.
        if (mState == UART_PROFILE_DISCONNECTED || mState == UART_PROFILE_NOTIFY_ERROR)
        {
            try
            {
                mService.connect(deviceAddress);
                
                // Polls up to 20 × 200 ms = 4 s for the receiver to set READY, then sleeps one
                // more second before reporting success.
                int nIndex = 0;
                while (true)
                {
                    if (UART_PROFILE_READY == mState)
                    {
                        Thread.sleep(1000);
                        return CODE_SUCCESS;
                    }
                    Thread.sleep(200);
                    
                    nIndex++;
                    if (nIndex >= 20)
                    {
                        break;
                    }
                }

                // The first attempt timed out: the service and receiver are torn down and rebuilt,
                // and one more connect gets the same 4 s budget before ERR_CONNECT_FAIL.
                mService.close();
                mService = null;
                mContext.unregisterReceiver(this.SUNStatusChangeReceiver);
                service_init();
                mService.connect(deviceAddress);
                nIndex = 0;
                while (true)
                {
                    if (UART_PROFILE_READY == mState)
                    {
                        Thread.sleep(1000);
                        return CODE_SUCCESS;
                    }
                    Thread.sleep(200);
                    
                    nIndex++;
                    if (nIndex >= 20)
                    {
                        break;
                    }
                }
                
                return ERR_CONNECT_FAIL;

            }
            catch (Exception e)
            {
                return ERR_CONNECT_FAIL;
            }
        }
        
        return CODE_SUCCESS;
    }
    
    /**
     * A full exchange returns RECEIVE_SUCCESS (0x80), not CODE_SUCCESS; other results are an ERR_
     * code, a SEND_ or RECEIVE_ status passed on from the broadcast, or a timeout code. On success
     * bufferOut and sw receive new arrays.
     */
    public long SendApdu( byte[] apdu, EPByteResult bufferOut, EPByteResult sw )
    {
    	ECPUtil.setDebugInfo( "EPCardReader SendApdu mState: " + mState );
    	
        if (mState != UART_PROFILE_READY)
        {
        	return ERR_CONNECT_FAIL;
        }
        
        
        int[] iResult = new int[5];
        try
        {
            // Cleared before Transmit so a status left over from the previous exchange cannot be
            // mistaken for this one's.
            sendDataResult = 0;
            receiveDataResult = 0;

            mService.Transmit(apdu, iResult, 2, 1);

            // Each budget is 1000 polls of 50 ms, about 50 s; the receive wait starts only after
            // the send status arrives, so one call can block for about 100 s.
            int noSndRespTime = 1000;
            int noRecRespTime = 1000;
            while (sendDataResult == 0 && noSndRespTime > 0)
            {
                Thread.sleep(50);
                noSndRespTime--;
            }
            
            if (noSndRespTime <= 0)
            {
            	return SEND_ERROR_NO_BROADCAST;
            }
            // Any nonzero send status other than SEND_SUCCESS, for example 0x74, goes back to the
            // caller unchanged.
            if (sendDataResult != SEND_SUCCESS)
            {
            	return sendDataResult;
            }
            
            while (receiveDataResult == 0 && noRecRespTime > 0)
            {
                Thread.sleep(50);
                noRecRespTime--;
            }
            
            if (noRecRespTime <= 0)
            {
            	return RECEIVE_ERROR_NO_BROADCAST;
            }
            if (receiveDataResult != RECEIVE_SUCCESS)
            {
            	return receiveDataResult;
            }
            
            // When the reply is only a status word, recvdatalen is 0 and the caller still gets an
            // empty, non-null data array.
            byte[] pCopyData = new byte[recvdatalen];
            byte[] pCopySW = new byte[2];
            bufferOut.data = pCopyData;
            sw.data = pCopySW;
            if (recvdatalen > 0)
            {
            	System.arraycopy(recData, 0, bufferOut.data, 0, recvdatalen);
            }
            
            System.arraycopy(this.sw, 0, sw.data, 0, 2);
            
            // Counted only after a complete exchange; DealData uses the count.
            mSend++;
        }
        catch (Exception e)
        {   
            return ERR_SEND_APDU_EXCEPTION;
        }

        return RECEIVE_SUCCESS;
    }
    
    /**
     * Created by service_init on each new service instance.
     */
    private VerifyDevApi verifyDevAPI;

    /**
     * Converts the stored hex code and UUID to bytes and starts verification through the verifier
     * that service_init built; the discover branch calls it after notifications are enabled.
     */
    private void VerifyDevice()
    {
        byte[] pCode = SUNBLEUtils.hexStringToBytes(strVerifyCode);
        byte[] pUUID = SUNBLEUtils.hexStringToBytes(strVerifyUUID);
        
        verifyDevAPI.VerifyDevice(pCode, pUUID, bVerifyPIN);
    }
    
    /**
     * Stores the send status for SendApdu to pick up; a broadcast without a status extra stores 0,
     * so SendApdu keeps waiting. SEND_ERROR_NO_RESPONSE on a link that is not disconnected also
     * rebuilds the service.
     */
    private void DealSendData(final Intent intent)
    {
        sendDataResult = 0;
        sendDataResult = intent.getIntExtra("com.sunwardtel.ble.status", 0);
        switch (sendDataResult)
        {
            case SEND_ERROR_NO_RECDATA:
                if (mState == UART_PROFILE_DISCONNECTED)
                {
                    return;
                }
                break;
            case SEND_ERROR_NO_RESPONSE:
                if (mState == UART_PROFILE_DISCONNECTED)
                {
                    return;
                }
                ResetService();
                break;
            default:
                break;
        }
    }

    /**
     * Disconnects only when the link is up, then closes the service, unregisters the receiver and
     * runs service_init, which registers it again; does nothing when mService is null, and
     * exceptions are printed and dropped.
     */
    private void ResetService()
    {
        if (mService != null)
        {
            try
            {
                if (mState == UART_PROFILE_READY || mState == UART_PROFILE_CONNECTED)
                {
                    mService.disableRECNotification();
                    mService.disconnect();
                }
                mService.close();
                mService = null;
                mContext.unregisterReceiver(this.SUNStatusChangeReceiver);
                
                service_init();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Copies the reply for SendApdu. For example, OutDataLen 10 puts bytes 0 to 7 in recData, sets
     * recvdatalen to 8, and puts bytes 8 and 9 in sw. A length of 1 or 2 takes sw from the first
     * two bytes and leaves recvdatalen 0.
     */
    private void DealData(final Intent intent)
    {
        // Zeroed first so SendApdu keeps waiting while the reply is being copied.
        receiveDataResult = 0;
        recvdatalen = 0;
        // Becomes true the first time a reply arrives while mSend is a positive multiple of 20,
        // for example after the 20th exchange, and is never reset here.
        if (mSend % 20 == 0 && bOutDataClear == false && mSend > 0)
        {
            bOutDataClear = true;
        }
        
        final int status = intent.getIntExtra("com.sunwardtel.ble.status", 0);
        
        // Any other status copies nothing and is handed on to SendApdu; a missing status extra
        // gives 0, which SendApdu reads as no answer yet.
        switch (status)
        {
            case RECEIVE_SUCCESS:
                ClsOutData_S outData = new ClsOutData_S(0x104);
                mService.ReceiveData(outData);
                short nDataLen = outData.OutDataLen;
                
                // An empty reply ends the exchange with RECEIVE_ERROR_EXCEPTIONAL_STATE, set here
                // because the early return skips the final assignment.
                if (0 == nDataLen)
                {
                    Log.d("DealData", "nDataLen == 0");
                    receiveDataResult = RECEIVE_ERROR_EXCEPTIONAL_STATE;
                    return;
                }
                
                // 最后两个字节为状态字
                if (nDataLen > 2)
                {
                    recvdatalen = nDataLen - 2;
                    recData = new byte[recvdatalen];
                    System.arraycopy(outData.OutData, 0, recData, 0, recvdatalen);
                    System.arraycopy(outData.OutData, recvdatalen, this.sw, 0, 2);
                }
                else
                {
                    sw[0] = outData.OutData[0];
                    sw[1] = outData.OutData[1];
                }
                break;
            default:
                break;
        }
        // Set last, so that SendApdu reads the data and status word of this answer.
        receiveDataResult = status;
    }
    
    private void DealVerifyData(final Intent intent)
    {
        final int status = intent.getIntExtra("com.sunwardtel.ble.status", 0);
        
        switch (status)
        {
            default:
                return;
        }
    }
    
    /**
     * Lists every action onReceive tests, including the platform adapter state change; an action
     * missing here never reaches the receiver.
     */
    private static IntentFilter makeSUNUpdateIntentFilter()
    {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sunwardtel.ble.connect");
        intentFilter.addAction("com.sunwardtel.ble.disconnect");
        intentFilter.addAction("com.sunwardtel.ble.discover");
        intentFilter.addAction("com.sunwardtel.ble.available");
        intentFilter.addAction("com.sunwardtel.ble.unsupport");
        intentFilter.addAction("com.sunwardtel.ble.receive");
        intentFilter.addAction("com.sunwardtel.ble.send");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.sunwardtel.ble.verify");
        return intentFilter;
    }
}
