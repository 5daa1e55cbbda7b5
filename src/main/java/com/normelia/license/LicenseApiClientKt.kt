package com.normelia.license
