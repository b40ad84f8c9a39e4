package org.cocos2dx.javascript.ad;

final class UpLTVManager$8 {
}
