/*
 * Handles push messages by parsing the "body" extra as JSON into UmMessageInfo and reading its
 * custom string. The first character is a command code and the rest is its argument. Code 3 locks
 * the named package and code 4 unlocks it. Code 5 clears the binding flag and the parent app key,
 * then posts "unbind" on the EventBus. Code 6 stores the argument as the parent token. Codes 3 to
 * 5 each send a report; any other code does nothing.
 */
package com.sm.guardchild.Service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.sm.guardchild.api.ApiUtils;
import com.sm.guardchild.bean.UmMessageInfo;
import com.sm.guardchild.db.CommLockInfoManager;
import com.sm.guardchild.utils.Contants;
import com.sm.guardchild.utils.SpUtil;
import com.umeng.message.UmengMessageService;

import org.greenrobot.eventbus.EventBus;

public class UmengNotificationService extends UmengMessageService {



    @Override
    public void onMessage( Context context, final Intent intent ) {

        String message = intent.getStringExtra( "body" );
        Gson gson = new Gson();
        UmMessageInfo umSendMessageInfo = gson.fromJson( message, UmMessageInfo.class );
        Log.i( "umpush", "message" + umSendMessageInfo.toString() );
        // Example: custom "3com.example.app" gives code "3" and pkg "com.example.app". The custom
        // string must hold at least one character for these substring calls.
        String pkg=umSendMessageInfo.getBody().getCustom().substring(1);
        if(umSendMessageInfo.getBody().getCustom().substring(0,1).equals("3")){
            CommLockInfoManager mLockInfoManager = new CommLockInfoManager(context);
            // Both CommLockInfoManager calls run together for a lock; the unlock branch mirrors
            // them with its own pair.
            mLockInfoManager.lockCommApplication(pkg);
            mLockInfoManager.setLockCommApplication(pkg);
            ApiUtils.report(context,"锁定成功");
        }else if(umSendMessageInfo.getBody().getCustom().substring(0,1).equals("4")){
            CommLockInfoManager mLockInfoManager = new CommLockInfoManager(context);
            mLockInfoManager.unlockCommApplication(pkg);
            mLockInfoManager.setUnlockCommApplication(pkg);
            ApiUtils.report(context,"解锁成功");
        }else if(umSendMessageInfo.getBody().getCustom().substring(0,1).equals("5")){
            // Resets the bound state so that other code reading "is_bind_device" sees the device
            // as unbound. The posted "unbind" string reaches every subscriber on the default bus.
            SpUtil.getInstance().putBoolean("is_bind_device",false);
            SpUtil.getInstance().putString(Contants.SP_KEY_UM_APPKEY_PANRENT,"");
            EventBus.getDefault().post("unbind");
            ApiUtils.report(context,"解绑成功");
        }else if(umSendMessageInfo.getBody().getCustom().substring(0,1).equals("6")){
            // Same slicing as pkg: everything after the code character is the token.
            SpUtil.getInstance().putString(Contants.SP_KEY_UM_TOKEN_PANRENT,umSendMessageInfo.getBody().getCustom().substring(1));
        }

    }


}
