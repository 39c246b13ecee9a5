/*
 * Response shape shared by login, quick login and fetching user info, so which fields are filled
 * depends on the call. LoginHelper.saveData copies only userId, userName, name, memberId,
 * memberName and isManager into preferences. mobileToken is left out there and stored on its own
 * through LoginHelper.saveToken. The company, address, bank, tax and licence fields are not
 * persisted by the shown code and live only in the parsed object. Every field, flags included, is
 * a String exactly as the server sent it, so a missing key stays null rather than defaulting.
 */
package com.quasanix.jiyun.entity;

/**
 * 用户信息 (登录、快速登录和获取用户信息共用)
 */
public class UserInfoData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * isManager 为 "1" 时是企业管理员; memberId 为空或 "0" 时还没有企业信息.
     * mobileToken 只在登录时返回
     */
    public static class DataBean {
        /**
         * Also written on its own by LoginHelper.saveUserId under the same preference key, so
         * whichever save runs last wins.
         */
        private String userId;
        private String userName;
        private String name;
        /**
         * Null on the info-only call, since only login returns it; saving it then would wipe a
         * stored token.
         */
        private String mobileToken;
        /**
         * A string flag, so compare it with "1".equals(isManager): a null or any other value means
         * not a manager.
         */
        private String isManager;
        /**
         * Treat both null/empty and "0" as having no company yet; checking only for empty would
         * miss the "0" case.
         */
        private String memberId;
        private String memberName;
        /**
         * Company contact person and phone, separate from the account's own userName and name.
         */
        private String contact;
        private String contactTel;
        /**
         * Province, city and district are three independent strings; nothing here keeps them
         * consistent with each other or with address.
         */
        private String province;
        private String city;
        private String districts;
        private String address;
        /**
         * Kept as text, so any arithmetic or formatting needs an explicit parse by the caller.
         */
        private String registeredCapital;
        /**
         * Bank name and account go together; the code does not check that both are present.
         */
        private String bankName;
        private String bankAccount;
        /**
         * Invoice details: tax number, title and address, each optional and unchecked here.
         */
        private String taxNo;
        private String taxTitle;
        private String taxAddress;
        /**
         * Licence fields are plain strings; nothing in this class checks their format.
         */
        private String busLicense;
        private String carriageLicence;
        /**
         * Two separate strings that are read and written independently; neither is derived from
         * the other.
         */
        private String corporateIdentity;
        private String corporateIdentity2;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobileToken() {
            return mobileToken;
        }

        public void setMobileToken(String mobileToken) {
            this.mobileToken = mobileToken;
        }

        public String getIsManager() {
            return isManager;
        }

        public void setIsManager(String isManager) {
            this.isManager = isManager;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContactTel() {
            return contactTel;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistricts() {
            return districts;
        }

        public void setDistricts(String districts) {
            this.districts = districts;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRegisteredCapital() {
            return registeredCapital;
        }

        public void setRegisteredCapital(String registeredCapital) {
            this.registeredCapital = registeredCapital;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public void setTaxNo(String taxNo) {
            this.taxNo = taxNo;
        }

        public String getTaxTitle() {
            return taxTitle;
        }

        public void setTaxTitle(String taxTitle) {
            this.taxTitle = taxTitle;
        }

        public String getTaxAddress() {
            return taxAddress;
        }

        public void setTaxAddress(String taxAddress) {
            this.taxAddress = taxAddress;
        }

        public String getBusLicense() {
            return busLicense;
        }

        public void setBusLicense(String busLicense) {
            this.busLicense = busLicense;
        }

        public String getCarriageLicence() {
            return carriageLicence;
        }

        public void setCarriageLicence(String carriageLicence) {
            this.carriageLicence = carriageLicence;
        }

        public String getCorporateIdentity() {
            return corporateIdentity;
        }

        public void setCorporateIdentity(String corporateIdentity) {
            this.corporateIdentity = corporateIdentity;
        }

        public String getCorporateIdentity2() {
            return corporateIdentity2;
        }

        public void setCorporateIdentity2(String corporateIdentity2) {
            this.corporateIdentity2 = corporateIdentity2;
        }
    }
}
