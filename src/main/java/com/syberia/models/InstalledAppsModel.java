/*
 * Holds one installed app's details as a plain bean, filled through its setters and read through
 * its getters, with no checks or conversion of its own.
 */
package com.syberia.models;

/**
 * One installed application as stored in table_installed_applications: its label, package name,
 * version, the package that installed it, and isSystemPackage 1 for a system app.
 */
public class InstalledAppsModel {
    /**
     * The fields are package-private, so code in com.syberia.models can reach them without the
     * accessors; each String stays null until its setter runs.
     */
    String packageLabel;
    String packageName;
    String packageVersion;
    String installerPackage;
    /**
     * An int, not a boolean: it reads 0 until setIsSystemPackage is called, so only an explicit 1
     * marks a system app.
     */
    int isSystemPackage;

    public String getPackageLabel() {
        return packageLabel;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public String getInstallerPackage() {
        return installerPackage;
    }

    public void setInstallerPackage(String installerPackage) {
        this.installerPackage = installerPackage;
    }

    public int getIsSystemPackage() {
        return isSystemPackage;
    }

    public void setIsSystemPackage(int isSystemPackage) {
        this.isSystemPackage = isSystemPackage;
    }
}
