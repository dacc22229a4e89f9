// Stand-in for the server's persistence layer exception DataAccessException.
package com.adventnet.persistence;

public class DataAccessException extends Exception {
}
