/*
 * One agent: user id, nickname and user number, all strings.
 */
package com.bratetix.commonapp.pojo.iden;

import java.io.Serializable;

public class Agent implements Serializable {

    public String userid;
    public String nickname;
    public String usernumber;
}
