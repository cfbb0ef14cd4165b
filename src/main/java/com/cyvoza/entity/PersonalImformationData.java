/*
 * Stores a person's contact details as package-private strings: area code and number pairs for
 * home, company and fax, plus an extension, a cell number and an email. Nothing is validated or
 * combined, so area codes and numbers stay separate and a full number has to be joined by whoever
 * reads them. All fields start as null, and each accessor only reads or writes its own field.
 */
package com.cyvoza.entity;

public class PersonalImformationData {


    String home_area_code;
    String home_phone_number;
    String company_area_code;
    String company_phone_number;
    String extension;
    String fax_area_code;
    String fax_number;
    String cell_phone_number;
    String email;

    /**
     * The accessor names copy the underscored field names, so bean-style mapping sees properties
     * such as Home_area_code with the underscores kept.
     */
    public String getHome_area_code() {
        return home_area_code;
    }

    public void setHome_area_code(String home_area_code) {
        this.home_area_code = home_area_code;
    }


    public String getHome_phone_number() {
        return home_phone_number;
    }

    public void setHome_phone_number(String home_phone_number) {
        this.home_phone_number = home_phone_number;
    }

    public String getCompany_area_code() {
        return company_area_code;
    }

    public void setCompany_area_code(String company_area_code) {
        this.company_area_code = company_area_code;
    }

    public String getCompany_phone_number() {
        return company_phone_number;
    }

    public void setCompany_phone_number(String company_phone_number) {
        this.company_phone_number = company_phone_number;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFax_area_code() {
        return fax_area_code;
    }

    public void setFax_area_code(String fax_area_code) {
        this.fax_area_code = fax_area_code;
    }

    public String getFax_number() {
        return fax_number;
    }

    public void setFax_number(String fax_number) {
        this.fax_number = fax_number;
    }

    public String getCell_phone_number() {
        return cell_phone_number;
    }

    public void setCell_phone_number(String cell_phone_number) {
        this.cell_phone_number = cell_phone_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
