/*
 * Background thread that picks an SDK list address, hands it to SDKXinxiqingdanActivity's
 * messageHandler in a Message, then starts a TimeoutThread on the activity's loading dialog. The
 * alternative address is used only when isChannelAllowed passes and the app's lowercased channel
 * meta-data does not contain "google". Every other path uses the default address, including a
 * failed package lookup.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.ixnelor.android.melnono.tools.SDKXinxiqingdanActivity;

import app.melnono.editor.MelnonoApplication;

public final class SdkInfoLoader extends Thread {
    public final SDKXinxiqingdanActivity activity;
    public SdkInfoLoader(SDKXinxiqingdanActivity activity){
        this.activity=activity;
    }
    @Override
    public final void run() {
        String url;
        if(MelnonoApplication.instance.isChannelAllowed()){
            try {
                ApplicationInfo meta_info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                String channelName=meta_info.metaData.getString("UMENG_CHANNEL").toLowerCase();
                if(!channelName.contains("google")){
                    url="http://docs.example/sdk-list-en.html";
                }else{
                    url="http://docs.example/sdk-list.html";
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                url="http://docs.example/sdk-list.html";
            }
        }else{
            url="http://docs.example/sdk-list.html";
        }
        Message message=new Message();
        // The activity's handler receives the chosen address as the message's obj.
        message.obj=url;
        activity.messageHandler.sendMessage(message);
        ProgressDialog dialog=activity.loadingDialog;
        // Any earlier finishListener on the loading dialog is replaced by one that does nothing.
        dialog.finishListener=new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        // The running flag keeps a second TimeoutThread from starting while one is already
        // running.
        if(dialog.isShowing()&&!dialog.running){
            dialog.running=true;
            new TimeoutThread(dialog).start();
        }
    }
}
