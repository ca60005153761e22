/*
 * Holds what a login answer gives: the error flag and reason, a token, the session's name and id,
 * and the user.
 */
package com.torrito.dekaservice.dto;

import com.torrito.dekaservice.pojo.User;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LoginResponseDTO {

    private boolean errors;
    private String reason;
    private String token;
    /**
     * Read from the JSON key session_name.
     */
    @JsonProperty(value = "session_name")
    private String sessionName;
    private String sessid;
    @JsonProperty(value = "user")
    private User user;

    public boolean isErrors() {
        return errors;
    }

    public String getReason() {
        return reason;
    }

    public String getToken() {
        return token;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getSessid() {
        return sessid;
    }

    /**
     * The user is returned as received, with no conversion despite the name.
     */
    public User convertToUser() {
        return user;
    }
}
