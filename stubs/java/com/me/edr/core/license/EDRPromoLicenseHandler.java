// Stand-in for the EDR core's EDRPromoLicenseHandler base class.
package com.me.edr.core.license;

public abstract class EDRPromoLicenseHandler {
}
