/*
 * Invocation handler for a dynamic proxy that forwards each call to the wrapped target and logs
 * the method name and its elapsed wall-clock time in milliseconds.
 */
package app.data2;

import util.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TimingHandler implements InvocationHandler {

    private Object target;
    
    public TimingHandler(Object obj){
        this.target = obj;
    }
                              
    /*proxy：引用调用该方法的代理对象
     *method：正在被调用的方法
     *args：调用被代理对象方法的参数*/
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
        throws IllegalAccessException, InvocationTargetException {
        Logger.log(this, method.getName());
        long sTime = System.currentTimeMillis();
        // If the target throws, InvocationTargetException wrapping it propagates from here and no
        // time is logged.
        Object ret = method.invoke(target, args);
        long eTime = System.currentTimeMillis();
        Logger.log(this, "执行时间：" + (eTime - sTime));
        return ret;
    }
}
