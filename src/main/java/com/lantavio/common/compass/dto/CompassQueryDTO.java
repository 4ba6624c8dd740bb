/*
 * Carries the parameters of a compass query (an alias, a query string and an optional company
 * number), read and written through plain getters and setters with no validation.
 */
package com.lantavio.common.compass.dto;

/**
 * compass查询参数类
 */
public class CompassQueryDTO {
    /**
     * 别名
     */
    private String alias;
    /**
     * 查询字符串
     */
    private String queryString;
    /**
     * 公司编号
     */
    private Long companyNo;
    
    /**
     * Leaves companyNo null; call setCompanyNo afterwards when it is needed.
     */
    public CompassQueryDTO(String alias, String queryString){
        this.alias=alias;
        this.queryString=queryString;
    }
    
    /**
     * All three fields start null until set.
     */
    public CompassQueryDTO(){
        
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public Long getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(Long companyNo) {
        this.companyNo = companyNo;
    }

}
