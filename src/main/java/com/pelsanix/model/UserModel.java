/*
 * Holds the signed-in user's state in public fields. UserService copies every field to and from
 * preferences by accessing the fields directly; the class itself has only a password setter and
 * two getters.
 */
package com.pelsanix.model;

public class UserModel {
    public String loginId; // 登录名

    public String password; // 密码

    public boolean loginStatus; // 是否已登录

    public int integral; // 积分

    public String memberLevel; // 会员等级

    public String phone; // 手机号

    public String id; // 显示的用户名（第三方登录时为昵称）

    public String photo; // 头像

    public String lastLoginTime; // 上次登录时间

    public String jsessionId;


    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPhone() {
        return phone;
    }
}
