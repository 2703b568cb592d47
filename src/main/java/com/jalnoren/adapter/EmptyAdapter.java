package com.jalnoren.adapter;

/**
 * 空适配器
 */

public class EmptyAdapter {
}
