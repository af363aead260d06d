package com.renvovan.tvmagnet.models
