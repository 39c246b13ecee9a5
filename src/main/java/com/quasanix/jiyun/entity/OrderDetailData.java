/*
 * Order detail response: one DataBean with header fields, stop lists, item lines, cars, progress
 * nodes and uploaded file addresses. The outer class, DataBean and every nested bean implement
 * Serializable, and so does the shared CarsData, so Java serialization can walk the whole graph
 * when the List fields hold serializable list types. BaseData does not implement Serializable, so
 * the inherited code and message are not written, and they come back null after deserialization.
 * Only data survives that round trip.
 */
package com.quasanix.jiyun.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 运单详情. 整个对象会放进Intent传给货物信息界面, 所以它和其中的各层数据都是Serializable
 */
public class OrderDetailData extends BaseData implements Serializable {
    /**
     * The only field here that crosses Java serialization, so a receiving screen should read
     * results from data and not from the code or message.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * advanceFee: 0 否, 1 是; fileUrls 为已上传的返单图片
     */
    public static class DataBean implements Serializable {
        private String orderCode;
        private String createTime;
        /**
         * Gson reads the key status into statusX through SerializedName; the Java field can be
         * renamed freely, but the annotation value cannot.
         */
        @SerializedName("status")
        private int statusX;
        private String statusDesc;
        /**
         * noPassReason is free text that may be null, and nothing here ties it to any particular
         * status value.
         */
        private String noPassReason;
        /**
         * loadDistrict and unloadDistrict are single summary strings, separate from the per-stop
         * loads and unloads lists below.
         */
        private String loadDistrict;
        private String unloadDistrict;
        /**
         * The totals are read as given and not recomputed from items, so parse them before doing
         * arithmetic.
         */
        private String totalWeight;
        private String totalNum;
        private String totalPrice;
        /**
         * contract and contractTel are unchecked Strings with no format validation here.
         */
        private String contract;
        private String contractTel;
        private String note;
        /**
         * loads and unloads use two distinct classes with identical fields, so code handling both
         * must treat LoadsBean and UnloadsBean as different types even though each holds a
         * district and address pair.
         */
        private List<LoadsBean> loads;
        private List<UnloadsBean> unloads;
        private List<ItemsBean> items;
        private List<CarsData> cars;
        /**
         * Each NodesBean holds a long id, a time string and a url; the list may be null or empty.
         */
        private List<NodesBean> nodes;
        /**
         * advanceFee is a primitive int, so an absent value reads 0, the same as the "no" value,
         * and a missing field looks like an explicit 0. Values other than 0 and 1 pass through
         * unchanged.
         */
        private int advanceFee;
        /**
         * Its declared type is ArrayList, which Intent.putStringArrayListExtra and
         * Bundle.putStringArrayList accept directly, so callers of the setter must pass an
         * ArrayList and not just any List.
         */
        private ArrayList<String> fileUrls;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStatusX() {
            return statusX;
        }

        public void setStatusX(int statusX) {
            this.statusX = statusX;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getNoPassReason() {
            return noPassReason;
        }

        public void setNoPassReason(String noPassReason) {
            this.noPassReason = noPassReason;
        }

        public String getLoadDistrict() {
            return loadDistrict;
        }

        public void setLoadDistrict(String loadDistrict) {
            this.loadDistrict = loadDistrict;
        }

        public String getUnloadDistrict() {
            return unloadDistrict;
        }

        public void setUnloadDistrict(String unloadDistrict) {
            this.unloadDistrict = unloadDistrict;
        }

        public String getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(String totalWeight) {
            this.totalWeight = totalWeight;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getContract() {
            return contract;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public String getContractTel() {
            return contractTel;
        }

        public void setContractTel(String contractTel) {
            this.contractTel = contractTel;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public List<LoadsBean> getLoads() {
            return loads;
        }

        public void setLoads(List<LoadsBean> loads) {
            this.loads = loads;
        }

        public List<UnloadsBean> getUnloads() {
            return unloads;
        }

        public void setUnloads(List<UnloadsBean> unloads) {
            this.unloads = unloads;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public List<CarsData> getCars() {
            return cars;
        }

        public void setCars(List<CarsData> cars) {
            this.cars = cars;
        }

        public List<NodesBean> getNodes() {
            return nodes;
        }

        public void setNodes(List<NodesBean> nodes) {
            this.nodes = nodes;
        }

        public int getAdvanceFee() {
            return advanceFee;
        }

        public void setAdvanceFee(int advanceFee) {
            this.advanceFee = advanceFee;
        }

        public ArrayList<String> getFileUrls() {
            return fileUrls;
        }

        public void setFileUrls(ArrayList<String> fileUrls) {
            this.fileUrls = fileUrls;
        }

        /**
         * LoadsBean and UnloadsBean hold the same two fields but are separate types, so a change
         * to one class is not reflected in the other.
         */
        public static class LoadsBean implements Serializable {
            private String districts;
            private String address;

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
        }

        public static class UnloadsBean implements Serializable {
            private String districts;
            private String address;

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
        }

        /**
         * ItemsBean holds the same fields as OrderData's ItemsEntity but implements Serializable,
         * which this detail graph needs.
         */
        public static class ItemsBean implements Serializable {
            private String breed;
            private String num;
            private String weight;

            public String getBreed() {
                return breed;
            }

            public void setBreed(String breed) {
                this.breed = breed;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }
        }

        public static class NodesBean implements Serializable {
            /**
             * With no SerializedName, each field name here is its JSON key, so createtime matches
             * a key in that exact case.
             */
            private long id;
            private String createtime;
            /**
             * url is a plain String; nothing here checks or resolves it.
             */
            private String url;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
