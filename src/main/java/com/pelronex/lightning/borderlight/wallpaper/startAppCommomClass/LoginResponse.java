package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import java.util.List;

/** The wallpaper server's sign-up answer: msgCode 1 with the new profile, 0 when refused. */
public class LoginResponse {
    public int msgCode;
    public String message;
    /**
     * A list on the wire; the new profile is its first entry when msgCode is 1.
     */
    public List<UserProfile> userProfiles;

    public static class UserProfile {
        public String userId;
        public String token;
        public String userName;
        public String email;
    }
}
