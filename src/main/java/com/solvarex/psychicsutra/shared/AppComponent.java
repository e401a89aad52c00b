/*
 * Dagger singleton component over InjectionModule. Each inject method fills dependencies into one
 * of four target types: BaseActivity, the FCM service, BaseFragment or BaseDialog.
 */
package com.solvarex.psychicsutra.shared;

import com.solvarex.psychicsutra.activities.BaseActivity;
import com.solvarex.psychicsutra.fcm.MyFcmListenerService;
import com.solvarex.psychicsutra.fragments.BaseFragment;
import com.solvarex.psychicsutra.fragments.dialogs.BaseDialog;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {InjectionModule.class})
public interface AppComponent {
    void inject(BaseActivity activity);
    void inject(MyFcmListenerService service);
    void inject(BaseFragment fragment);
    void inject(BaseDialog dialog);
}
