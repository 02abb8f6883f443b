package com.lornelia.cloudpcsdk.cloudpc.utils;

/*
 * 不混淆接口
 * 任何想要此接口的实现类均不能被混淆和压缩
 * */

public interface INoProGuard {
}
