/*
 * Holds a component version and three checksum strings for edrComponent, Standalone32 and
 * Standalone64, using plain getters and setters. It does no hashing or validation, and each field
 * stays null until its setter is called.
 */
package com.me.edr.onprem.checksum;

public class EDROPAgentChecksumBean {

    private String componentVersion;
    private String edrComponentChecksum;
    private String edrStandalone32Checksum;
    private String edrStandalone64Checksum;

    public String getComponentVersion() {
        return componentVersion;
    }

    public void setComponentVersion(String componentVersion) {
        this.componentVersion = componentVersion;
    }

    public String getEdrComponentChecksum() {
        return edrComponentChecksum;
    }

    public void setEdrComponentChecksum(String edrComponentChecksum) {
        this.edrComponentChecksum = edrComponentChecksum;
    }

    public String getEdrStandalone32Checksum() {
        return edrStandalone32Checksum;
    }

    public void setEdrStandalone32Checksum(String edrStandalone32Checksum) {
        this.edrStandalone32Checksum = edrStandalone32Checksum;
    }

    public String getEdrStandalone64Checksum() {
        return edrStandalone64Checksum;
    }

    public void setEdrStandalone64Checksum(String edrStandalone64Checksum) {
        this.edrStandalone64Checksum = edrStandalone64Checksum;
    }
}
