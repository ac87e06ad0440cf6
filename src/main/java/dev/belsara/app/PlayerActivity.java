package dev.belsara.app;

import unnamed.BaseActivity2;

public final class PlayerActivity extends BaseActivity2 {
}
