// Stand-in for the EDR core's custom group listener EDRCGListener.
package com.me.edr.core.listeners;

public class EDRCGListener {
}
