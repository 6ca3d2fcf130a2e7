/*
 * Declares an empty bean class with no fields or methods of its own.
 */
package com.belrelor.shopping.network.bean;

public class ResultBean{

}
