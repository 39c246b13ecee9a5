/*
 * Response carrying one DataBean that bundles invoice details, two URL strings and the list of car
 * types. InviceInfoBean holds the invoice title, bank, tax number, invoice address and phone, plus
 * a separate contact block. Each CarTypeBean pairs an int type id with a name, so scanning the
 * list is how a type name can be turned into its id. Every nested object is mutable and stays null
 * until set.
 */
package com.quasanix.jiyun.entity;

import java.util.List;

/**
 * 开票信息, 协议和关于我们的地址, 车辆类型
 */
public class JiyunTicketInfoData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * No SerializedName is given, so with Gson the field name itself is the JSON key, and
         * renaming this field changes which key it reads.
         */
        private InviceInfoBean inviceInfo;
        /**
         * protocolUrl and aboutusUrl are plain Strings, and nothing here checks that they are well
         * formed before a caller loads them.
         */
        private String protocolUrl;
        private String aboutusUrl;
        /**
         * carType may be null or empty, so a lookup by name or id needs to handle finding no
         * match.
         */
        private List<CarTypeBean> carType;

        public InviceInfoBean getInviceInfo() {
            return inviceInfo;
        }

        public void setInviceInfo(InviceInfoBean inviceInfo) {
            this.inviceInfo = inviceInfo;
        }

        public String getProtocolUrl() {
            return protocolUrl;
        }

        public void setProtocolUrl(String protocolUrl) {
            this.protocolUrl = protocolUrl;
        }

        public String getAboutusUrl() {
            return aboutusUrl;
        }

        public void setAboutusUrl(String aboutusUrl) {
            this.aboutusUrl = aboutusUrl;
        }

        public List<CarTypeBean> getCarType() {
            return carType;
        }

        public void setCarType(List<CarTypeBean> carType) {
            this.carType = carType;
        }

        /**
         * 开票信息和邮寄地址
         */
        public static class InviceInfoBean {
            private String taxTitle;
            private String bankName;
            private String bankAccount;
            private String taxNo;
            /**
             * invoiceAddress and invoiceTel belong to the invoice itself, while contact,
             * contactTel and contactAddress below form the separate mailing contact; the two sets
             * are never merged here.
             */
            private String invoiceAddress;
            private String invoiceTel;
            private String contact;
            private String contactTel;
            /**
             * contactAddress is one free-text String; it is not split into province, city and
             * district like the region fields in other beans.
             */
            private String contactAddress;

            public String getTaxTitle() {
                return taxTitle;
            }

            public void setTaxTitle(String taxTitle) {
                this.taxTitle = taxTitle;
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

            public String getInvoiceAddress() {
                return invoiceAddress;
            }

            public void setInvoiceAddress(String invoiceAddress) {
                this.invoiceAddress = invoiceAddress;
            }

            public String getInvoiceTel() {
                return invoiceTel;
            }

            public void setInvoiceTel(String invoiceTel) {
                this.invoiceTel = invoiceTel;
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

            public String getContactAddress() {
                return contactAddress;
            }

            public void setContactAddress(String contactAddress) {
                this.contactAddress = contactAddress;
            }
        }

        /**
         * 车辆类型: type 为类型id
         */
        public static class CarTypeBean {
            /**
             * type is a primitive int, so a missing id reads 0, and a zero cannot be told apart
             * from an unset value.
             */
            private int type;
            /**
             * name is the display text paired with the id above; nothing here ensures names are
             * unique, so a lookup by name returns whichever match it reaches first.
             */
            private String name;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
