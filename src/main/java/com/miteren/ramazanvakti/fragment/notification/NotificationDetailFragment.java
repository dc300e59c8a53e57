/*
 * Edits one reminder, picked by index from the application's notification list. Switches toggle
 * the main and early alerts, and rows open picker screens for the early-warning minutes and the
 * two sounds. Each picker is pushed with a tag and the current value. When it pops back,
 * onViewCreated reads the pop result, matches the tag and writes the chosen value into the model
 * before the views are filled. The Add button saves the whole list on a background thread behind a
 * progress dialog, while Cancel just pops.
 */
package com.miteren.ramazanvakti.fragment.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationModel;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationTime;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.util.Utility;

import java.util.List;

public class NotificationDetailFragment extends BaseFragment {
     /**
      * selectedNotificationModel is an element of this list, so setter calls on it change what
      * saveNotificationList is given.
      */
     List<NotificationModel> notificationModels;
    private NotificationModel selectedNotificationModel;
    private Switch sv_before_active,sv_active;
    private RelativeLayout rl_before_time,rl_before_sound,rl_active_sound;
    private TextView tv_before_minute;
    private TextView tv_before_header,tv_active_header;
    private TextView tv_active_sound,tv_before_sound;
    private Button btnCancel,btnAdd;
    private List<NotificationTime> notificationTimeList;
    /**
     * Position in the list, passed by NotificationFragment under SELECTED_NOTIFICATION_INDEX.
     */
    private int index;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            index=getArguments().getInt(BundleParameters.In.SELECTED_NOTIFICATION_INDEX);
            notificationModels=DefaultApplication.getNotificationModelList();
            selectedNotificationModel= notificationModels.get(index);
            notificationTimeList=Utility.getNotificationTimeList();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sv_before_active=view.findViewById(R.id.sv_before_active);
        sv_active=view.findViewById(R.id.sv_active);
        rl_before_time=view.findViewById(R.id.rl_before_time);
        tv_before_minute=view.findViewById(R.id.tv_value_time);
        tv_before_header=view.findViewById(R.id.tv_before_header);
        tv_active_header=view.findViewById(R.id.tv_active_header);

        rl_before_sound=view.findViewById(R.id.rl_before_sound);
        rl_active_sound=view.findViewById(R.id.rl_active_sound);
        tv_active_sound=view.findViewById(R.id.tv_active_sound);
        tv_before_sound=view.findViewById(R.id.tv_before_sound);
        btnCancel=view.findViewById(R.id.btnCancel);
        btnAdd=view.findViewById(R.id.btnAdd);
        // Pops without calling saveNotificationList.
        btnCancel.setOnClickListener(v -> pop());
        btnAdd.setOnClickListener(view1 -> {
            AlertDialog dialog=Utility.showProgressDialog(getContext(),"Lütfen Bekleyiniz");
            dialog.show();
            // Saving runs off the main thread. The progress dialog stays up until the save
            // returns, and then the fragment pops.
            new Thread(){
                @Override
                public void run() {
                    DefaultApplication.saveNotificationList(notificationModels);
                    dialog.dismiss();
                    pop();
                }
            }.start();

        });

        // A pop result arrives when a picker pushed from here returns. Its FRAGMENT_TAG is the tag
        // that was given to push, and it tells which field SELECTED_VALUE belongs to. It is
        // applied before the views are filled, so they show the new value.
        if (getPopResult()!=null){
            if (getPopResult().getString("FRAGMENT_TAG").equalsIgnoreCase("NotificationTimeSelectedFragment")){
              // Minutes come back as an int and sounds come back as strings.
              int minute=  getPopResult().getInt("SELECTED_VALUE");
                selectedNotificationModel.setBeforeMinute(minute);
            }else if (getPopResult().getString("FRAGMENT_TAG").equalsIgnoreCase("NotificationBeforeSoundSelectedFragment")){
                String selectedSound=  getPopResult().getString("SELECTED_VALUE");
                selectedNotificationModel.setBeforeSound(selectedSound);
            }else if (getPopResult().getString("FRAGMENT_TAG").equalsIgnoreCase("NotificationActiveSoundSelectedFragment")){
                String selectedSound=  getPopResult().getString("SELECTED_VALUE");
                selectedNotificationModel.setSound(selectedSound);
            }
        }

        // Listeners are attached only after these setChecked calls, so filling the switches does
        // not fire them and write the values back.
        sv_active.setChecked(selectedNotificationModel.isActive());
        sv_before_active.setChecked(selectedNotificationModel.isActiveBefore());
        // A beforeMinute of 15, for example, shows "15 dakika".
        tv_before_minute.setText(String.format("%d dakika",selectedNotificationModel.getBeforeMinute()));
        tv_before_header.setText(selectedNotificationModel.getDetailBeforeHeaderText());
        tv_active_header.setText(selectedNotificationModel.getDetailHeaderText());
        tv_active_sound.setText(Utility.getNotificationTitle(selectedNotificationModel.getSound()));
        tv_before_sound.setText(Utility.getNotificationTitle(selectedNotificationModel.getBeforeSound()));
        sv_before_active.setOnCheckedChangeListener((buttonView, isChecked) -> selectedNotificationModel.setActiveBefore(isChecked));
        sv_active.setOnCheckedChangeListener((buttonView, isChecked) -> selectedNotificationModel.setActive(isChecked));
        // Both sound rows push the same picker class with different tags; on return, only the tag
        // decides whether setBeforeSound or setSound receives the choice.
        rl_before_sound.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   Bundle bundle=new Bundle();
                                                   bundle.putString("SELECTED_NOTIFICATION_SOUND_VALUE",selectedNotificationModel.getBeforeSound());
                                                   push("NotificationBeforeSoundSelectedFragment",NotificationSoundSelectedFragment.class,true,bundle);
                                               }
                                           });
        rl_active_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("SELECTED_NOTIFICATION_SOUND_VALUE",selectedNotificationModel.getSound());
                push("NotificationActiveSoundSelectedFragment",NotificationSoundSelectedFragment.class,true,bundle);
            }
        });
        rl_before_time.setOnClickListener(view1 -> {
            Bundle bundle=new Bundle();
            // The current minutes go to the picker under SELECTED_NOTIFICATION_TIME_VALUE, next to
            // the tag that the return branch above matches.
            bundle.putInt("SELECTED_NOTIFICATION_TIME_VALUE",selectedNotificationModel.getBeforeMinute());
            push("NotificationTimeSelectedFragment",NotificationTimeSelectedFragment.class,true,bundle);

        });



    }

    @Override
    public String getTitle() {
        // The title comes from the model, so it names the reminder being edited.
        return selectedNotificationModel.getHeaderText();
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_notification_detail;
    }

    /**
     * Read in onCreate; NotificationFragment writes it when a row is tapped.
     */
    class BundleParameters {
        class In {
            static final String SELECTED_NOTIFICATION_INDEX = "SELECTED_NOTIFICATION_INDEX";
        }

    }
}
