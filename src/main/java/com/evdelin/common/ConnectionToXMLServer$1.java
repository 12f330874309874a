package com.evdelin.common;

class ConnectionToXMLServer$1 {}
