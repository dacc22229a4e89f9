// Stand-in for the EDR core's EDRServiceInterface.
package com.me.edr.core.service;

import com.adventnet.persistence.DataObject;

public interface EDRServiceInterface {

	void create(DataObject dataObject) throws Exception;

	void start() throws Exception;

	void stop() throws Exception;

	void destroy();
}
