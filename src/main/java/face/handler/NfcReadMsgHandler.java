/*
 * Turns reader status messages, keyed by their what code, into text and posts each one as an
 * NfcReadMessage on RxBus for any subscriber. Codes 113, 128 and 129 put the message object in
 * front of the text, and 20000002 formats it as a percentage. Code 30000003 and any unknown code
 * post nothing.
 */
package face.handler;

import android.os.Handler;
import android.os.Message;

import face.utils.RxBus;

public class NfcReadMsgHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {

        String _message;
        switch (msg.what) {
            case 113:
                // 提示连接错误
                _message = msg.obj + " 连接失败，请重试！";
                break;

            case 128:
                // 提示读卡完毕
                _message = msg.obj + "读取完毕，正在解析...";
                break;

            case 129:
                // 提示断开连接错误
                _message = msg.obj + "断开连接失败";
                break;

            case 10000001:
                // 提示正在读卡
                _message = "正在读卡...";
                break;

            case 20000002:
                // 提示读卡进度
                _message = String.format("正在读卡...进度：%s%%", (Integer) msg.obj);
                break;

            case 30000003:
                return;

            case 90000001:
                _message = "服务器连接失败，请检查网络后重试";
                break;

            case 90000009:
                _message = "无法读取信息请重试!";
                break;

            default:
                return;
        }
        RxBus.post(new NfcReadMessage(_message));
    }

    public class NfcReadMessage {
        private String msg;

        NfcReadMessage(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }
}
