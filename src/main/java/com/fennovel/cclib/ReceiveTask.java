/*
 * Runnable whose thread runs TimeSync's shared UDP receive loop until it ends.
 */
package com.fennovel.cclib;

/**
 * 接收线程
 */
class ReceiveTask implements Runnable{
    @Override
    public void run(){
        TimeSync.receiveLoop();
    }

}
