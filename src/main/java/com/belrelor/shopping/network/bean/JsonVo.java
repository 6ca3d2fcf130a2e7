package com.belrelor.shopping.network.bean;

/** The parsed answer of a JSON API request: the result fields every answer carries. */
public class JsonVo extends ResultVo {
}
