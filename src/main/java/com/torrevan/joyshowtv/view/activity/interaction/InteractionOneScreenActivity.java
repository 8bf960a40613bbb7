/*
 * Plays a single feed of the first class while communicating with the current role's own class.
 * setupLayout searches the entries after index 0 for that class and starts communication with the
 * first match, or with none if it is absent. The lone player then shows the teaching screen
 * recording, unmuted in preview mode, for model 3. For model 4 it shows the classroom camera,
 * muted in paused mode.
 */
package com.torrevan.joyshowtv.view.activity.interaction;

import android.os.Bundle;
import android.view.View;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.masterslaveclass.CameraPlayUrlsBean;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.view.widget.interaction.InteractionPlayer;
import com.torrevan.library.common.DeviceConfig;

public class InteractionOneScreenActivity extends InteractionVideoBasicActivity {

    @Override
    protected void setupLayout() {
        for (int i = 1; i < classesBeans.size(); i++) {
            CameraPlayUrlsBean.DataBean.ClassesBean bean = classesBeans.get(i);
            if (SessionStore.getCurRoleInfo(MyApplication.getInstance()).getClassId().equals(bean.getClassGUID())) {
                startCommunicate(bean);
                break;
            }
        }
        CameraPlayUrlsBean.DataBean.ClassesBean bean = classesBeans.get(0);
        String className = bean.getSchoolName() + bean.getClassName();
        String classguid = bean.getClassGUID();
        String videoUrl = null;
        InteractionPlayer player = players.get(0);
        player.setClassGUID(classguid);
        player.setClassName(className);
        // For any model other than 3 or 4, videoUrl stays null when it is passed to setCurrentUrl.
        if (currentModel == 3) {
            videoUrl = getTeachingScreenRecordUrl(bean);
            player.enterPreviewMode();
            player.setSwitchCameraVisibility(View.GONE);
            player.setMute(false);
        } else if (currentModel == 4) {
            videoUrl = getClassCameraUrl(bean);
            player.enterPausedMode();
            player.setMute(true);
        }
        player.setCurrentUrl(videoUrl);
        player.setIgnoreChangeFullScreenEvent(true);
        player.setIgnoreHideOrShowPlayerControllerEvent(true);
        player.setClassSerialNumVisibility(View.GONE);
        player.play();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DeviceConfig.isTouchMode) {
            setFocusListenerEnabled(false);
            setNumberKeysEnabled(false);
            setOkKeysEnabled(false);
        }
        setContentView(R.layout.activity_interation_one_screen);
        initialize();
        // The mute button's selected state follows the model: it is selected only for model 3,
        // while the play button is always selected.
        if (3 == currentModel) {
            muteButton.setSelected(true);
        } else {
            muteButton.setSelected(false);
        }
        playButton.setSelected(true);
    }

}
