/*
 * Holds a message, title, status code, a token string and a user_info record of account strings
 * plus a nested RechargeLevel.RechargeLevelData.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class LoginRes {

    public String msg;
    public Data user_info;
    public int statuscode;
    public String auth_token;
    public String title;

    public class Data {
        public String uid;
        public String last_name;
        public String dob;
        /**
         * cash and credit are strings, so parse them before doing arithmetic.
         */
        public String cash;
        public String mobile_no;
        public String first_name;
        public String gender;
        public String user_email;
        public String user_name;
        public String reg_on;
        public String credit;
        public String device_token;

        public RechargeLevel.RechargeLevelData recharge_level_info;
    }
}
