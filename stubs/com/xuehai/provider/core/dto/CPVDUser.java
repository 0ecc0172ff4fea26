// Stand-in for the learning platform's signed-in user record (com.xuehai.provider.core).
package com.xuehai.provider.core.dto;

/**
 * Immutable record of one signed-in user: the constructor sets all eight fields once, and the
 * getters only read them back.
 */
public class CPVDUser {
    private final long userId;
    private final int schoolId;
    private final String accountName;
    private final String accessToken;
    private final int environment;
    private final int userType;
    private final boolean training;
    private final boolean dynamicCodeLogin;

    public CPVDUser(long userId, int schoolId, String accountName, String accessToken,
                    int environment, int userType, boolean training, boolean dynamicCodeLogin) {
        this.userId = userId;
        this.schoolId = schoolId;
        this.accountName = accountName;
        this.accessToken = accessToken;
        this.environment = environment;
        this.userType = userType;
        this.training = training;
        this.dynamicCodeLogin = dynamicCodeLogin;
    }

    public long getUserId() { return userId; }
    public int getSchoolId() { return schoolId; }
    public String getAccountName() { return accountName; }
    public String getAccessToken() { return accessToken; }
    public int getEnvironment() { return environment; }
    /** 1 = student. */
    public int getUserType() { return userType; }
    public boolean isTraining() { return training; }
    public boolean isDynamicCodeLogin() { return dynamicCodeLogin; }
}
