package com.eldatix.app.mode;

import java.io.Serializable;

/*实体类的父类，子类各自声明 state/message 等字段*/
public class BaseMode implements Serializable {
}
