package com.lannoria.platform.pay;

/**
 * 游戏自定义的支付界面，由LannoRiaPay交给各支付方式
 */
public interface ICustomPayUI {
}
