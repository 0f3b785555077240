package com.syberia.crownit;

import androidx.appcompat.app.AppCompatActivity;
import com.syberia.utils.SessionManager;
import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {
    public static String keyUserId, keySessionID, userMobileNo, userName, userSimType;
    public SessionManager sessionManager;
    public static HashMap<String, String> apiHeaderCall() { return null; }
}
